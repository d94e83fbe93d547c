/*
 * Edits two app-wide settings kept in the default shared preferences: an organization name under
 * "orgname" and a print-bill flag under "printbill" stored as "Y" or "N". Both are loaded into the
 * screen when it opens, and pressing set writes them back together and closes the activity.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

public class Settings extends Activity {

    private EditText org_name;
    private Button set;
    /**
     * Mirrors the switch state; only this value, not the switch itself, is written on save.
     */
    private String printBill="N";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        org_name = (EditText)findViewById(R.id.org_name);
        set = (Button)findViewById(R.id.btnset);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The saved name is shown as text, so pressing set without typing keeps it.
        org_name.setText(preferences.getString("orgname",""));
        editor = preferences.edit();

        ///listeners
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionstr = org_name.getText().toString();
                editor.putString("orgname", optionstr);
                editor.putString("printbill", printBill);
                // commit writes synchronously, so the values are stored before finish closes the
                // screen.
                editor.commit();
                finish();
            }
        });

        ((Switch)findViewById(R.id.printBill)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    printBill = "Y";
                }else{
                    printBill = "N";
                }
            }
        });
        ((Switch)findViewById(R.id.printBill)).setChecked("Y".equals(preferences.getString("printbill", "N")));

    }



}
