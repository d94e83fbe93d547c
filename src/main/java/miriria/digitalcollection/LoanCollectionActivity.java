/*
 * Screen for recording one loan repayment. The collector picks a loanee from an auto-complete list
 * or scans a bar code, and the form fills with that loan's details. SaveNewCollection then checks
 * the entries, stores a LoanCollectionDTO and can open PrintActivity with a receipt. Loanee
 * lookups and the save go through static LoanCollectionDTO methods. The collector name comes from
 * EnvrionmentVars.USERNAME, and the organisation name and print switch come from the default
 * shared preferences. Several view fields are looked up again in each handler, so they hold
 * whichever view was found last.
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
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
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

import miriria.digitalcollection.entities.LoanCollectionDTO;
import miriria.util.EnvrionmentVars;
import miriria.util.MessageBox;

public class LoanCollectionActivity extends Activity implements View.OnClickListener {


    private Button btnBarCode;
    private Button btnSave;
    private ProgressDialog pd;

    private EditText txtAcNo;
    private AutoCompleteTextView txtAcNameAuto;
    private EditText txtAcName;
    private EditText txtDate;
    private EditText txtTime;
    private RadioButton rdoDeposit;
    private RadioButton rdoWithdraw;
    private EditText txtLoanAmount;
    private EditText txtByajAmount;
    private EditText txtGataByajAmount;

    private TextView lblLAmount;
    private TextView lblBalance;
    private TextView lblbyaj;
    private TextView lblPurpose;
    private TextView lblSamuha;
    private TextView lblLoandate;
    private TextView lblgatabyaj;

    private List<String> members;
    /**
     * Set in onCreate; getDefaultAdapter returns null on devices without Bluetooth.
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothDevice mBluetoothDevice = null;
    private BluetoothSocket mBluetoothSocket = null;
    OutputStream mOutputStream = null;
    /**
     * The standard Bluetooth Serial Port Profile UUID used for RFCOMM serial links.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    Set<BluetoothDevice> pairedDevices = null;
    /**
     * Default shared preferences of the app, read for 'orgname' and 'printbill' when a receipt is
     * built.
     */
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_collection);

        // textview for showing additional details of loanee
        lblLAmount=(TextView)findViewById(R.id.lamt);
        lblBalance=(TextView)findViewById(R.id.balance);
        lblbyaj = (TextView)findViewById(R.id.byaj);
        lblPurpose = (TextView)findViewById(R.id.purpose);
        lblSamuha = (TextView) findViewById(R.id.samuha);
        lblLoandate = (TextView) findViewById(R.id.loandate);
        lblgatabyaj = (TextView) findViewById(R.id.gatabyaj);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        editor = sharedPref.edit();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        txtDate = (EditText) findViewById(R.id.daily_coll_date);
        txtTime = (EditText) findViewById(R.id.daily_coll_time);
        txtAcNo = (EditText) findViewById(R.id.txtLoanID);

        // yyyy/MM/dd gives a four-digit year with zero-padded month and day. HH:mm below is
        // 24-hour, so 3:05 pm reads 15:05. Both values are set once when the screen opens and are
        // not refreshed after a save.
        txtDate.setText(new SimpleDateFormat("yyyy/MM/dd")
                .format(Calendar.getInstance().getTime()));

        txtTime.setText(new SimpleDateFormat("HH:mm")
                .format(Calendar.getInstance().getTime()));

        btnSave = (Button) findViewById(R.id.daily_coll_btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            // SaveNewCollection is annotated for API 16 and up, so this caller carries the same
            // annotation.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                SaveNewCollection();
            }
        });

        txtAcNameAuto = (AutoCompleteTextView) findViewById(R.id.txtAcName);
        // The list is built from the text present at creation, which is normally empty. The
        // ArrayAdapter's filter then narrows it as the user types.
        List<String> loanees = LoanCollectionDTO.getLoaneeList(txtAcNameAuto.getText().toString());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item_auto, loanees);
        txtAcNameAuto.setAdapter(adapter);

        txtByajAmount = (EditText) findViewById(R.id.byaj_amt);
        txtGataByajAmount = (EditText) findViewById(R.id.gata_byaj);

        txtAcNameAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list_item_auto row keeps the account number in list_item_ac_no. That text,
                // not the visible name, is the key passed to getLoanee.
                TextView acNo = (TextView) view.findViewById(R.id.list_item_ac_no);
                LoanCollectionDTO loanee;
                String acText = acNo.getText().toString();
                loanee = LoanCollectionDTO.getLoanee(acText);
                String balance="";
                String byaj="";
                String gatabyaj="";
                // Only a found loanee makes the save button visible. The byaj and gatabyaj fields
                // are filled from the loan record and can be edited before saving.
                if (loanee != null) {

                    btnSave.setVisibility(View.VISIBLE);
                    txtAcName = (EditText) findViewById(R.id.daily_coll_ac_name);
                    txtAcName.setText(loanee.getLoaneename());
                    txtAcNo.setText(String.valueOf(loanee.getLoanid()));
                    balance=String.valueOf(loanee.getRemainingloan());
                    byaj = String.valueOf(loanee.getByajamount());
                    gatabyaj = String.valueOf(loanee.getGatabyaj());

                    lblBalance.setText(balance);
                    lblPurpose.setText("Purpose: "+loanee.getPurpose());
                    lblLoandate.setText("Date Taken: "+ loanee.getLoandate());
                    lblSamuha.setText("Samuha: "+ String.valueOf(loanee.getSamuha()));
                    txtByajAmount.setText(byaj);
                    txtGataByajAmount.setText(gatabyaj);
                    lblbyaj.setText(byaj);
                    lblgatabyaj.setText(gatabyaj);

                }
                else {
                    // INVISIBLE hides the button but keeps its space in the layout. Fields filled
                    // by an earlier pick are left as they were.
                    btnSave.setVisibility(View.INVISIBLE);
                }


            }
        });

        btnBarCode = (Button) findViewById(R.id.daily_coll_btn_coll);
        btnBarCode.setOnClickListener(this);



    }

    @Override
    public void onClick(View view) {

        // Only the bar code button uses this listener; the save button has its own.
        if (view.getId() == R.id.daily_coll_btn_coll) {

            IntentIntegrator integrator = new IntentIntegrator(this);
            // initiateScan starts an external scanner activity, and its result comes back through
            // onActivityResult.
            integrator.initiateScan();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        try {
            // parseActivityResult returns null when the request code is not the integrator's,
            // which leads to the 'No scan data received!' message.
            IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanningResult != null) {

                String scanContent = scanningResult.getContents();
                // Rebinds txtAcNameAuto to the daily_coll_ac_no view, so from here on the field no
                // longer refers to the auto-complete view set up in onCreate.
                txtAcNameAuto = (AutoCompleteTextView) findViewById(R.id.daily_coll_ac_no);
                txtAcNameAuto.setText(scanContent);

                // The scanned text is used directly as the key for getLoanee, the same lookup a
                // list pick makes with the row's account number.
                LoanCollectionDTO loanee = LoanCollectionDTO.getLoanee(txtAcNameAuto.getText().toString());

                if (loanee != null) {

                    btnSave.setVisibility(View.VISIBLE);
                    txtAcName = (EditText) findViewById(R.id.daily_coll_ac_name);
                    txtAcName.setText(loanee.getLoaneename());
                    txtAcNo.setText(String.valueOf(loanee.getLoanid()));

                    txtLoanAmount = (EditText) findViewById(R.id.loan_amt);
                    txtLoanAmount.requestFocus();

                } else {
                    // On a failed lookup the name and loan amount are cleared. txtAcNo keeps its
                    // previous value, and the save button keeps its current visibility.
                    txtAcName = (EditText) findViewById(R.id.daily_coll_ac_name);
                    txtLoanAmount = (EditText) findViewById(R.id.loan_amt);
                    txtAcName.setText("");
                    txtLoanAmount.setText("");
                    MessageBox.ShowMsgShort(getApplicationContext(), "Account not found or bar code is damaged");
                }

            } else {
                MessageBox.ShowMsgShort(getApplicationContext(), "No scan data received!");
            }
        } catch (Exception ex) {
            // Any exception from the lookup or the view updates lands here, with its message added
            // to the hint.
            MessageBox.ShowMsgShort(getApplicationContext(), "Unable to get Bar Code Data- check the barcode or enter by keyboard : " + ex.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void SaveNewCollection() {

        // Each view is looked up again, so this method reads the current views whichever handler
        // ran before.
        txtAcNameAuto = (AutoCompleteTextView) findViewById(R.id.daily_coll_ac_no);
        txtLoanAmount = (EditText) findViewById(R.id.loan_amt);
        txtByajAmount = (EditText) findViewById(R.id.byaj_amt);
        txtGataByajAmount = (EditText) findViewById(R.id.gata_byaj);
        txtAcName = (EditText) findViewById(R.id.daily_coll_ac_name);
        txtDate = (EditText) findViewById(R.id.daily_coll_date);
        txtTime = (EditText) findViewById(R.id.daily_coll_time);
        rdoDeposit = (RadioButton) findViewById(R.id.daily_coll_dep);
        rdoWithdraw = (RadioButton) findViewById(R.id.daily_coll_with);

        // Blank byaj and gata byaj default to 0 only when a loan amount is given. For example,
        // loan 500 with both blank becomes 500, 0, 0 and passes the amount check. A blank loan
        // amount leaves the others untouched and fails with 'Give Valid Amount'.
        if(txtLoanAmount.getText().toString().length() > 0) {
            if(txtByajAmount.getText().toString().length() <= 0) {
                txtByajAmount.setText("0");
            }
            if(txtGataByajAmount.getText().toString().length() <= 0) {
                txtGataByajAmount.setText("0");
            }
        }

        // The checks run in order and only the first failure is shown.
        if (txtAcNo.getText().toString().length() <= 0) {
            ShowError("A/C No is invalid");

        } else if (txtAcName.getText().toString().length() <= 0) {
            ShowError("A/C Name is invalid");
        } else if (txtDate.getText().toString().length() <= 0) {
            ShowError("Date is blank");
        } else if (txtTime.getText().toString().length() <= 0) {
            ShowError("Time is blank");

        } else if (!(txtLoanAmount.getText().toString().length() > 0 && txtByajAmount.getText().toString().length() > 0)) {

            ShowError("Give Valid Amount ");

        } else if (LoanCollectionDTO.getLoaneeByNumber(txtAcNo.getText().toString()) == null) {
            // Reached when getLoaneeByNumber finds no loan for the account number in txtAcNo, for
            // example after it was edited by hand.
            ShowError("Give Valid A/C ");

        } else {

            // Parsing happens only after the checks pass. "12.5" and "1e3" parse as floats (the
            // second as 1000), while "12,5" or a non-numeric account number throws
            // NumberFormatException and shows the amount-format message.
            try {
                LoanCollectionDTO loanCollectionDTO = new LoanCollectionDTO();

                loanCollectionDTO.setLoanid(Integer.parseInt(txtAcNo.getText().toString()));
                loanCollectionDTO.setLoan_amt_colln(Float.parseFloat(txtLoanAmount.getText().toString()));
                loanCollectionDTO.setByaj_amt_colln(Float.parseFloat(txtByajAmount.getText().toString()));
                loanCollectionDTO.setGatabyaj_amt_colln(Float.parseFloat(txtGataByajAmount.getText().toString()));
                loanCollectionDTO.setCollectorID(EnvrionmentVars.USERNAME);
                loanCollectionDTO.setDate(txtDate.getText().toString());
                loanCollectionDTO.setTime(txtTime.getText().toString());
                loanCollectionDTO.setLocation("");
                // New records start with sync status "0", the value the send task in
                // DataSyncActivity selects as unsent in its collection table.
                loanCollectionDTO.setSyncStatus("0");


                // Save reports success as a boolean. On false nothing is cleared, so the user can
                // try again with the same entries.
                boolean res = loanCollectionDTO.Save(loanCollectionDTO);
                if (res) {


                    String orgName = sharedPref.getString("orgname", "");

                    // The receipt is built from the on-screen text rather than the parsed floats,
                    // so amounts print exactly as typed, for example '500' and not '500.0'.
                    String data = "\n\n";
                    data += "----------Receipt-----------\n";
                    data += "\n";
                    data += "Date: " + txtDate.getText().toString() + " " + txtTime.getText().toString() + "\n";
                    data += "Loan id :" + txtAcNo.getText().toString() + "\n";
                    data += "Loanee Name: " + txtAcName.getText().toString() + "\n";
                    data += "Loan Collected: NRs " + txtLoanAmount.getText().toString() + "\n";
                    data += "Byaj Collected: NRs " + txtByajAmount.getText().toString() + "\n";

                    data += "Collector Name: " + EnvrionmentVars.USERNAME + "\n";
                    // An unset 'orgname' preference gives an empty name, which leaves only the
                    // dashes in the footer.
                    data += "\n------" + orgName + "-----\n\n";

                    String amt = String.valueOf(txtLoanAmount.getText().toString());

                    //Receipt data for PrintActivity
                    Intent intent = new Intent(this, PrintActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("amount", amt);
                    // Printing runs only when 'printbill' is exactly "Y"; a missing or any other
                    // value skips it. The form is cleared in either case.
                    if ("Y".equals(sharedPref.getString("printbill", "N")))
                        startActivity(intent);

                    //Set DataField empty
                    setEmpty();
                } else {
                    ShowError("Unable to save the collection");
                }

            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                ShowError("Give Amount in proper format");
            } catch (Exception ex) {
                ex.printStackTrace();
                ShowError(" Unable to process on date. Verify data and continue");
            }

        }
    }


    /**
     * Offers to open the system settings screen; 'No' closes the dialog and does nothing else.
     */
    public void ShowDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("posPrinter hint:");
        alertDialogBuilder.setMessage(getString(R.string.XPrinterhint));
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        alertDialogBuilder.setNeutralButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        alertDialogBuilder.show();
    }


    /**
     * Short toast on the application context, so it is not tied to this activity's window.
     */
    private void ShowError(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Clears the entry fields after a save and resets the balance label to 0.00. Date, time, the
     * auto-complete text and the other detail labels keep their values.
     */
    private void setEmpty() {
        Toast.makeText(this, "Data Addded Successfylly", Toast.LENGTH_LONG).show();
        txtAcName.setText("");
        txtAcNo.setText("");
        txtLoanAmount.setText("");
        txtByajAmount.setText("");
        txtGataByajAmount.setText("");
        lblBalance.setText("0.00");
        // setFocusable only allows the field to take focus; it does not move focus there.
        txtAcNo.setFocusable(true);

    }

    /**
     * On each text change it rebuilds the suggestion list from the current text and shows that
     * text in a toast. afterTextChanged and beforeTextChanged do nothing.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads txtAcNameAuto, which a scan may have rebound to daily_coll_ac_no, rather than
            // the CharSequence s passed in.
            String x = txtAcNameAuto.getText().toString();
            if(x != null) {
                members = LoanCollectionDTO.getLoaneeList(x);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item_auto, members);
                txtAcNameAuto.setAdapter(adapter);
                MessageBox.ShowMsgShort(getApplicationContext(), x);
            }
        }

    };

}
