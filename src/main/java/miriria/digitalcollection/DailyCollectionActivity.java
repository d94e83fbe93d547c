/*
 * Records a member's deposit or withdrawal, with an optional loan amount, and can pass a text
 * receipt to PrintActivity. onCreate hides the loan fields when the settings table says loans are
 * off, pre-fills date and time, and attaches a member autocomplete list to the account field.
 * Picking a suggestion or scanning a barcode looks the account up with MemberDTO.getMember and
 * shows Save only when a member is found. SaveNewCollection validates the form, saves an unsynced
 * CollectionDTO, builds the receipt and clears the form. The loan label's visibility, set once in
 * onCreate, later decides which receipt layout is printed.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import miriria.digitalcollection.entities.CollectionDTO;
import miriria.digitalcollection.entities.MemberDTO;
import miriria.util.EnvrionmentVars;
import miriria.util.MessageBox;

public class DailyCollectionActivity extends Activity  implements View.OnClickListener  {
    private TextView lblLAmount,lblBalance;
    /**
     * Most of these views are looked up again with findViewById wherever they are used, so a
     * method does not depend on an earlier callback having assigned them.
     */
    private EditText txtAcName,txtDate,txtTime, txtAmount,txtLAmount;
    private AutoCompleteTextView txtAcNo;
    private Button btnSave,btnBarCode;
    private RadioButton rdoDeposit, rdoWithdraw;
    private ProgressDialog pd;

    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothDevice mBluetoothDevice = null;
    private BluetoothSocket mBluetoothSocket = null;
    OutputStream mOutputStream = null;
    Set<BluetoothDevice> pairedDevices = null;
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Read for the "orgname" receipt footer and the "printbill" flag that decides whether a
     * receipt is printed.
     */
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_collection);
        txtLAmount = (EditText) findViewById(R.id.loan_coll_amt);
        lblLAmount = (TextView) findViewById(R.id.lamt);
        lblBalance = (TextView) findViewById(R.id.balance);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPref.edit();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


        try
        {

            // Only the first row of settings is read; if the query throws, or the value is null
            // and equals throws, the catch leaves both loan views visible.
            SQLiteDatabase db = Global.getDBContext().getWritableDatabase();

            String selectQuery = "select IsLoan from settings";
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst())
            {
                String loan = cursor.getString(0);
                // The match is exact and case-sensitive, so only the text "False" hides the loan
                // fields; any other value keeps them shown.
                if(loan.equals("False") ){
                    txtLAmount.setVisibility(View.GONE);
                    lblLAmount.setVisibility(View.GONE);
                }
            }
            cursor.close();

        }
        catch (Exception ex){

        }

        txtDate= (EditText) findViewById(R.id.daily_coll_date);
        txtTime= (EditText) findViewById(R.id.daily_coll_time);
        // The date uses yyyy/MM/dd, the same pattern the dashboard uses to find today's total, so
        // a saved date is counted as today only if it keeps this form. Date and time are set only
        // here, so later saves reuse the opening time unless the user edits it.
        txtDate.setText(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime()));
        txtTime.setText(new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
        btnSave =(Button)findViewById(R.id.daily_coll_btn_save);
        btnSave.setOnClickListener(new Button.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                SaveNewCollection();
            }
        });
        txtAcNo = (AutoCompleteTextView) findViewById(R.id.daily_coll_ac_no);
        // The empty-string argument is passed through unchanged; the returned strings are the
        // suggestions shown in the account field.
        List<String> members = MemberDTO.getAllMembers("");
        ArrayAdapter<String> memberArrayAdapter = new ArrayAdapter<String>(this, R.layout.list_item_auto , members);
        txtAcNo.setAdapter(memberArrayAdapter);

        txtAcNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
                // The account number is read from the list_item_ac_no TextView inside the tapped
                // row, not from the adapter item, so the row layout must contain that id.
                String selText = ((TextView) view.findViewById(R.id.list_item_ac_no)).getText().toString();
                MemberDTO objM = MemberDTO.getMember(selText);
                if(objM != null){
                    // Save is shown only for an account that MemberDTO resolves; an unknown
                    // selection hides it again.
                    btnSave.setVisibility(View.VISIBLE);
                    txtAcName  = (EditText) findViewById(R.id.daily_coll_ac_name);
                    txtAcName.setText(objM.getAccName());
                    lblBalance.setText(objM.getBalance());
                }
                else{
                    btnSave.setVisibility(View.INVISIBLE);
                }
            }

        });
        //bar code
        btnBarCode=(Button)findViewById(R.id.daily_coll_btn_coll);
        // The activity itself handles this click, in onClick below, which starts the barcode scan.
        btnBarCode.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.daily_coll_btn_coll){
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.initiateScan();
        }
    }
    /**
     * ZXing delivers the scan here; parseActivityResult returns null for results that are not from
     * its scan, which leads to the "No scan data received!" message.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                String contents = result.getContents();
                txtAcNo  = (AutoCompleteTextView) findViewById(R.id.daily_coll_ac_no);
                // The scanned text goes straight into the account field and is then looked up
                // exactly as typed.
                txtAcNo.setText(contents);

                MemberDTO objM =MemberDTO.getMember(txtAcNo.getText().toString());
                if(objM != null){
                    btnSave.setVisibility(View.VISIBLE);
                    txtAcName  = (EditText) findViewById(R.id.daily_coll_ac_name);
                    txtAcName.setText(objM.getAccName());
                    lblBalance.setText(objM.getBalance());
                    txtAmount  = (EditText) findViewById(R.id.daily_coll_amt);
                    txtLAmount  = (EditText) findViewById(R.id.loan_coll_amt);
                    // Focus moves to the amount field so the collector can type the amount right
                    // after a successful scan.
                    txtAmount.requestFocus();
                }
                else {
                    // When no member matches, the name and amount are cleared, so the A/C Name
                    // check in SaveNewCollection rejects a save.
                    txtAcName  = (EditText) findViewById(R.id.daily_coll_ac_name);
                    txtAmount  = (EditText) findViewById(R.id.daily_coll_amt);
                    txtAcName.setText("");
                    txtAmount.setText("");
                    MessageBox.ShowMsgShort(getApplicationContext(), "Account not found or bar code is damaged");
                }

            }
            else {
                MessageBox.ShowMsgShort(getApplicationContext(), "No scan data received!");
            }
        }catch (Exception ex) {
            MessageBox.ShowMsgShort(getApplicationContext(), "Unable to get Bar Code Data- check the barcode or enter by keyboard : " + ex.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void  SaveNewCollection(){
        txtAcNo = (AutoCompleteTextView) findViewById(R.id.daily_coll_ac_no);
        txtAmount = (EditText) findViewById(R.id.daily_coll_amt);
        txtLAmount = (EditText) findViewById(R.id.loan_coll_amt);
        txtAcName= (EditText) findViewById(R.id.daily_coll_ac_name);
        txtDate = (EditText) findViewById(R.id.daily_coll_date);
        txtTime = (EditText) findViewById(R.id.daily_coll_time);
        rdoDeposit = (RadioButton) findViewById(R.id.daily_coll_dep);
        rdoWithdraw = (RadioButton)  findViewById(R.id.daily_coll_with);
        // When only the main amount is filled, the loan amount becomes "0" so it can be parsed,
        // even when the loan field is hidden. For example, amount "500" with an empty loan field
        // saves 500.0 and 0.0.
        if(txtAmount.getText().toString().length()>0 && txtLAmount.getText().toString().length()<=0)
            txtLAmount.setText("0");
        if(txtAcNo.getText().toString().length()<=0)
            ShowError("A/C No is invalid");
        else if(txtAcName .getText().toString().length()<=0)
            ShowError("A/C Name is invalid");
        else if(txtDate.getText().toString().length()<=0)
            ShowError("Date is blank");
        else if(txtTime.getText().toString().length()<=0)
            ShowError("Time is blank");
        else if(txtAmount.getText().toString().length()<=0 && txtLAmount.getText().toString().length()<=0)
            ShowError("Give Amount to Deposit_Withdraw/Loan");
        else if(MemberDTO.getMember(txtAcNo.getText().toString())==null)
            ShowError("Give Valid A/C to Deposit/Withdraw");
        else {
                try{
                    // Any state other than a checked Deposit button is saved as "W".
                    String txType = "W";
                    if(rdoDeposit.isChecked()){
                        txType = "D";
                    }
                    CollectionDTO objCollection = new CollectionDTO();
                    objCollection.setACNo(txtAcNo.getText().toString());
                    objCollection.setAmount(Double.parseDouble(txtAmount.getText().toString()));
                    objCollection.setLAmount(Double.parseDouble(txtLAmount.getText().toString()));
                    objCollection.setCollectorID(EnvrionmentVars.USERNAME);
                    objCollection.setDate(txtDate.getText().toString());
                    objCollection.setTime(txtTime.getText().toString());
                    objCollection.setLocation("");
                    objCollection.setTxType(txType);
                    // Status "0" marks the record as not yet sent; the dashboard counts rows with
                    // syncstatus '0' as unsent.
                    objCollection.setSyncStatus("0");
                    if(objCollection.Save(objCollection)){
                        String deposit="";
                        if(rdoDeposit.isChecked()){
                            deposit="Deposit" ;
                        }
                        else{
                            deposit="Withdraw";
                        }
                        String strData="";
                        String orgname = sharedPref.getString("orgname","");
                        // The loan line appears only when onCreate left the loan label visible.
                        // The two layouts also differ in the dashes around the organisation name.
                        if(lblLAmount.getVisibility() == View.VISIBLE) {
                            strData = "\n\n----------Receipt-----------\n\n" +
                                    "Date: "+txtDate.getText().toString() + " " + txtTime.getText().toString()+
                                    "\nAccount Name: "+txtAcName.getText().toString()  +
                                    "\nAmount: NRs "+txtAmount.getText().toString()+
                                    "\nLoan Amount: NRs "+txtLAmount.getText().toString()+
                                    "\nCollection Type: "+deposit+
                                    "\nCollector Name: "+EnvrionmentVars.USERNAME+
                                    "\n\n------"+orgname+"-----\n\n";
                        }
                        else
                        {
                            strData = "\n\n----------Receipt-----------\n\n" +
                                    "Date: "+txtDate.getText().toString() + " " + txtTime.getText().toString()+
                                    "\nAccount Name: "+txtAcName.getText().toString()  +
                                    "\nAmount: NRs "+txtAmount.getText().toString()+
                                    "\nCollection Type: "+deposit+
                                    "\nCollector Name: "+EnvrionmentVars.USERNAME+
                                    "\n\n-"+orgname+"-\n\n";
                        }
                        String amount = txtAmount.getText().toString();
                        Intent intent = new Intent(this, PrintActivity.class);
                        intent.putExtra("data", strData);
                        intent.putExtra("amount", amount);
                        // Printing is opt-in: when the preference is missing it defaults to "N"
                        // and no receipt activity starts, but the record is still saved.
                        if ("Y".equals(sharedPref.getString("printbill", "N")))
                            startActivity(intent);
                        // The form is cleared after every successful save, whether or not a
                        // receipt was printed. The date, time and transaction type are kept for
                        // the next entry.
                        setEmpty();
                    }
                    else
                        ShowError("Unable to save the collection");

                }
                catch (NumberFormatException ex){
                    ex.printStackTrace();
                    ShowError("Give Amount in proper format");
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    ShowError(" Unable to process on date. Verify data and continue");
                }
            }


    }
    /**
     * Builds an alert whose Yes button opens the system Settings screen; No only closes the
     * dialog.
     */
    public void ShowDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("posPrinter hint:");
        builder.setMessage(getString(R.string.XPrinterhint));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                startActivity(new Intent(Settings.ACTION_SETTINGS));

            }
        });
        builder.setNeutralButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        builder.show();
    }
    private void ShowError(String msg){
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    }
    /**
     * Resets the balance to the text "0.00" rather than clearing it, so the label always shows a
     * number.
     */
    private  void setEmpty(){
        txtAcName.setText("");
        txtAcNo.setText("");
        txtAmount.setText("");
        txtLAmount.setText("");
        lblBalance.setText("0.00");
        txtAcNo.setFocusable(true);

    }
}
