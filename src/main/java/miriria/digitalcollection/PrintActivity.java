/*
 * Prints a collection receipt on a Bluetooth printer through the AEM Scrybe library. onCreate
 * shows the org name from the default preferences with the receipt text passed as the "data"
 * extra. The user pairs and lists printers with onShowPairedPrinters, picks one from the context
 * menu, and the selection connects and obtains the printer and card-reader objects. onPrintBill
 * then sends the formatted receipt, and it only prints after a successful connection. Card-scan
 * callbacks decode swipe, licence or registration data and show it in editText on the UI thread.
 * onDestroy drops the printer connection.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aem.api.AEMPrinter;
import com.aem.api.AEMScrybeDevice;
import com.aem.api.CardReader;
import com.aem.api.IAemCardScanner;
import com.aem.api.IAemScrybe;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;

public class PrintActivity extends Activity implements IAemCardScanner, IAemScrybe{
	
	int effectivePrintWidth = 32;
	//UI Controls
	TextView editText,rfText;
	Button btnPrint,btnSetPrnType;
	Spinner spinner;
	String creditData,imgDecodableString,amount,pdata;
	ArrayList<String> printerList;
	AEMScrybeDevice m_AemScrybeDevice;
	ProgressDialog m_WaitDialogue;
		
	//CARD SCAN PARAMS
	CardReader.MSRCardData creditDetails;
	CardReader.CARD_TRACK  cardTrackType;
	
	//PRINTER CONTROLS
	CardReader m_cardReader = null;
	AEMPrinter m_AemPrinter = null;
	
	//Default Printer specs
	int glbPrinterWidth = 32;
	


    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    private String txtIP="";
    private Socket socketConnection;
    private PrintWriter printOut;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print);
		
		printerList=new ArrayList<String>();
		
		creditData = new String();
		
		editText = (TextView)findViewById(R.id.edittext);
		btnPrint = (Button)findViewById(R.id.bill);

		// The activity is passed in and implements IAemScrybe, so the device can report results
		// such as onDiscoveryComplete back to it.
		m_AemScrybeDevice = new AEMScrybeDevice(this);

        Button printerreg = (Button) findViewById(R.id.pairing);
        // Registering the pairing button lets onShowPairedPrinters open the printer list as a
        // context menu for this view.
        registerForContextMenu(printerreg);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPref.edit();
        String orgname = sharedPref.getString("orgname", "");

        Intent intent = getIntent();
        // Callers must start this activity with string extras "data" and "amount"; without extras
        // getExtras() returns null and this line throws.
        pdata = intent.getExtras().getString("data");
        amount=intent.getExtras().getString("amount");
        editText.setText(orgname+"\n" +
        pdata);

	}
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Printer to connect");
        // Each paired printer name becomes one menu item, and the title carries the name that
        // onContextItemSelected connects to.
        for(int i=0; i<printerList.size();i++)
        {
            
        menu.add(0, v.getId(), 0, printerList.get(i));
        }
    }
	 
	 public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        String str=item.getTitle().toString();
        try{
        
        // The order matters: the card reader and printer objects are fetched only after the
        // connection succeeds.
        m_AemScrybeDevice.connectToPrinter(str); //connect to printer via bluetooth using name.
        m_cardReader = m_AemScrybeDevice.getCardReader(PrintActivity.this); //get the instance of MSR.
        m_AemPrinter = m_AemScrybeDevice.getAemPrinter(); //get the Instance of Printer.
		
        Toast.makeText(this, "Connected with " +str, Toast.LENGTH_SHORT).show();
        
        // Starts a card swipe read right away; results arrive through onScanMSR and the other scan
        // callbacks.
        m_cardReader.readMSR(); //read swipe card
        }catch(IOException e){
        	// The IOException text picks the message: "Service discovery failed" means off or in
        	// use elsewhere, and "Device or resource busy" means already connected.
        	if(e.getMessage().contains("Service discovery failed")){
        		Toast.makeText(this, "Not Connected\n"+str+" is unreachable or off otherwise it is connected with other device", Toast.LENGTH_SHORT).show();
        	}else if(e.getMessage().contains("Device or resource busy")){
        		Toast.makeText(this, "the device is already connected", Toast.LENGTH_SHORT).show();
        	}else{
        		Toast.makeText(this, "Unable to connect", Toast.LENGTH_SHORT).show();
        	}
        }
        return true;
     }
	
	@Override
	protected void onDestroy(){
		// Releases the Bluetooth link when the screen closes; disconnect errors are only logged.
		if(m_AemScrybeDevice!=null){
			try {
				m_AemScrybeDevice.disConnectPrinter();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		super.onDestroy();
	}

	public void onShowPairedPrinters(View view){
		 //Get the paired printer list
		m_AemScrybeDevice.pairPrinter("BTprinter0314");
        // Replaces printerList, which onCreateContextMenu reads to build the menu; an empty list
        // shows an alert instead.
        printerList = m_AemScrybeDevice.getPairedPrinters();  //get the paired device
        if(printerList.size()>0)
        {
        	openContextMenu(view); //open context view to list paired devices
        }
        else
        	showAlert("No Paired Printers found");
	}
	
	/*
	 * called on click of disconnect button to close the connection established with printer.
	 */
	public void onDisconnectDevice(View view) {
		if(m_AemScrybeDevice!=null){
			try {
				m_AemScrybeDevice.disConnectPrinter();
				Toast.makeText(this, "disconnected", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void onPrintBill(View view){
		// glbPrinterWidth is 32, so the toast reads "Printing 32 Character/Line Bill".
		int mPrinterWidth = glbPrinterWidth;
		Toast.makeText(this, "Printing "+mPrinterWidth+" Character/Line Bill", Toast.LENGTH_SHORT).show();
			onPrintBillBluetooth(mPrinterWidth);
	}
	
/**
 * Prints the collection receipt on the connected Bluetooth printer.
 */
public void onPrintBillBluetooth(int mPrinterWidth) {
	// m_AemPrinter is set only by a successful connection in onContextItemSelected, so printing
	// without one stops here.
	if (m_AemPrinter == null) {
		Toast.makeText(this, "Printer not connected", Toast.LENGTH_SHORT).show();
		return;
	}

    String orgname = sharedPref.getString("orgname", "");
    String orgstring="";
    // With no org name saved, an empty heading is printed and the user is prompted to set it.
    if (!"".equals(orgname))
            orgstring="\n" + orgname;
        else
            Toast.makeText(this, "Set Organisation Name", Toast.LENGTH_SHORT).show();

    try {
		// Each setFontType or setFontSize call comes before the text it formats, so moving a print
		// call changes how that text is styled.
		m_AemPrinter.setFontType((byte) 8);
		m_AemPrinter.setFontType((byte) 4);
		m_AemPrinter.setFontType((byte) 3);
		m_AemPrinter.setFontSize((byte) 20);
		m_AemPrinter.print(orgstring);
        m_AemPrinter.print("_____________________________");
		m_AemPrinter.setFontType((byte)3);
        m_AemPrinter.print("Daily Collection Bill Receipt");
        m_AemPrinter.print("_____________________________");

		m_AemPrinter.setFontType((byte)6);
		m_AemPrinter.print(pdata);
		m_AemPrinter.setFontType((byte) 8);
        m_AemPrinter.setFontType((byte)3);
        // For example, amount "250" prints as "   TOTAL AMOUNT (Rs.):250".
        String line = "   TOTAL AMOUNT (Rs.):" + amount;
		m_AemPrinter.print(line);
        m_AemPrinter.setFontType((byte) 20);
        m_AemPrinter.print("_____________________________");
        m_AemPrinter.setFontType((byte)4);
        m_AemPrinter.print("   Thank you! \n");

        // Four carriage returns advance the paper past the last printed line.
        m_AemPrinter.setCarriageReturn();

		m_AemPrinter.setCarriageReturn();
		m_AemPrinter.setCarriageReturn();
		m_AemPrinter.setCarriageReturn();

	} catch (IOException e) {
		// Checks for a null message before matching; a closed socket is reported as not connected,
		// and any other error shows its message.
		if (e.getMessage() != null && e.getMessage().contains("socket closed")) {
			Toast.makeText(this, "Printer not connected", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "Unable to print: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}



@Override
public void onScanMSR(String data, CardReader.CARD_TRACK cardTrack) {
	// The track type and raw data are kept on the activity, and the text update is posted to the
	// UI thread.
	this.cardTrackType = cardTrack;
	creditData = data;
	
	this.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			editText.setText(data);
		}
	});
	
}

@Override
public void onScanDLCard(String data) {
	// Decodes the raw licence data into fields, then joins them into one labelled line per field.
	CardReader.DLCardData dlData=m_cardReader.decodeDLData(data);
	final String text = "NAME:"+dlData.NAME+"\n"+
			"SWD Of: "+dlData.SWD_OF+"\n"+
			"DOB: "+dlData.DOB+"\n"+
			"DLNUM: "+dlData.DL_NUM+"\n"+
			"ISS AUTH: "+dlData.ISS_AUTH+"\n"+
			"DOI: "+dlData.DOI+"\n"+
			"VALID TP: "+dlData.VALID_TP+"\n"+
			"VALID NTP: "+dlData.VALID_NTP+"\n";
	
	this.runOnUiThread(new Runnable() {

		@Override
		public void run() {
			editText.setText(text);
		}
	});
}

@Override
public void onScanRCCard(String data) {
	// Same pattern as the licence case, with three registration fields.
	CardReader.RCCardData rcData=	m_cardReader.decodeRCData(data);
	final String text = "REG NUM: "+rcData.REG_NUM+"\n"+
			"REG NAME: "+rcData.REG_NAME+"\n"+
			"REG UPTO: "+rcData.REG_UPTO+"\n";
	this.runOnUiThread(new Runnable() {

		@Override
		public void run() {
			editText.setText(text);
		}
	});
}




@Override
public void onScanPacket(String data) {
	
	
}

@Override
public void onScanRFD(final String data) {
}

@Override
public void onDiscoveryComplete(ArrayList<String> m_filteredList) {
		
	// The discovered list replaces printerList, and each entry is paired in turn with its status
	// logged.
	printerList=m_filteredList;
		for(int i=0;i<printerList.size();i++)
		{
			String printerString=printerList.get(i);
	   		String pairingStatus=m_AemScrybeDevice.pairPrinter(printerString);
	   		Log.e("STATUS", pairingStatus);
		}
	}

   

	public void showAlert(String msg){
	AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
	alertDialog.setMessage(msg)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
	AlertDialog alert=alertDialog.create();
	alert.show();
}

public void onSuccess(String txtName,Socket socket,String IPAddress,int PORT,PrintWriter printWriter) {
    	
	// Keeps the socket, writer and address from a network printer connection and shows the address
	// in editText.
	txtIP = IPAddress;
	printOut  = printWriter;
	socketConnection  = socket;

	Log.i("PrintWriter", ""+printOut);
	Log.i("SocketOut", socketConnection+"'");
    editText.setText(txtIP);

    showAlert("Printer Connected "+txtName);
}
public void onError(String response) {
	// Shows the error response in a modal alert that the user must dismiss.
	showAlert("Please try again...  "+response);
}
}
