/*
 * Reads the typed key and the phone's device id when the button is tapped, and hands both to the
 * Activate task. The task posts them as a JSON object off the UI thread, then acts on the reply
 * back on the UI thread. The activity and its inner task share only the key field, which is read
 * at tap time rather than when the task runs.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;

import miriria.util.FileOperations;
import miriria.util.JSONHttpClient;
import miriria.util.LicManager;
import miriria.util.MessageBox;
import miriria.util.ServiceURL;

/**
 * Asks for the licence key and sends it, with the device id, to the activation server. Only the
 * licence number that the server answers is written to the licence file.
 */
public class ActivateActivity extends Activity {

    private EditText txtKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        txtKey = (EditText) findViewById(R.id.txtLicenceKey);
        Button btnActivate = (Button) findViewById(R.id.btnActivate);
        btnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device id is read on each tap and becomes the task's second argument,
                // args[1], beside the key in args[0].
                TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                new Activate().execute(txtKey.getText().toString(), mngr.getDeviceId());
            }
        });
    }

    class Activate extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> request = new HashMap<String, String>();
            request.put("LicenseKey", args[0]);
            request.put("DeviceID", args[1]);
            // Gson turns the map into a JSON object with the keys LicenseKey and DeviceID.
            // PostObject answers null on an I/O error or on a status of 400 or more.
            return new JSONHttpClient().PostObject(ServiceURL.ActivationServer(), request, String.class);
        }

        @Override
        protected void onPostExecute(String licNo) {
            // A null reply and an empty string both count as failure, so nothing is written and
            // the screen stays open for another try.
            if (licNo != null && !licNo.equals("")) {
                FileOperations.WriteFile(LicManager.filePath, licNo);
                finish();
            } else {
                MessageBox.ShowMsgLong(getApplicationContext(), "Activation failed. Check the licence key and try again.");
            }
        }
    }
}
