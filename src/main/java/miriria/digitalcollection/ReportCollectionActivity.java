/*
 * Shows and exports a collector's savings and loan collections for one date, filtered by the
 * collector chosen in the spinner and an optional account or loan id. The search buttons build an
 * SQL filter from the inputs and pass it to a table builder that reads the rows, keeps running
 * totals and returns HTML for the WebView. The export buttons run a matching query and write the
 * rows as CSV under an "aerocoll" folder in external storage. Every action first reads the spinner
 * and date box again and stops unless a collector is chosen and the date is non-empty.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import miriria.digitalcollection.entities.CollectorDTO;
import miriria.util.MessageBox;
import miriria.util.ReportHelper;

public class ReportCollectionActivity extends Activity{

	/**
	 * Each of these four buttons runs one action: a savings or loan search shown in the WebView,
	 * or a savings or loan CSV export.
	 */
	private Button btnSearch, btnSearchLoan;
	private Button btnExport,btnExportLoan;
	/**
	 * Holds the selected spinner text, or the " -- Select -- " placeholder when nothing is chosen;
	 * each action overwrites it from the spinner before checking it.
	 */
	private String collectorID;
	private Spinner spinCollectors;
	private EditText txtDate;
	private EditText txtAccNo;
	/**
	 * Shared by every search, and saved and restored across recreation so a shown report survives
	 * it.
	 */
	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report_collection);

		//Set current date
		txtDate=(EditText) findViewById(R.id.rpt_coll_txt_date);
		// The box starts with today's date in yyyy/MM/dd form, and that text is compared for
		// equality with the date column, so stored dates must use the same form to match.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Calendar cal = Calendar.getInstance();
		String strdate=dateFormat.format(cal.getTime());
		txtDate.setText(strdate);


		webView = (WebView) findViewById(R.id.report_statement_webview);
		// Any failure while restoring, including a first start with no saved state, is ignored and
		// leaves the view empty.
		try {
			webView.restoreState(savedInstanceState);
		} catch (Exception e) {}
		InitUI();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try 
		{
			// Stores the WebView's state in the bundle that onCreate later passes to restoreState.
			webView.saveState(outState); 
		} 
		catch(Exception e) {}
	}

	//initialize UI 
	private void InitUI(){
		// Starts with the placeholder so nothing counts as selected until the spinner reports a
		// choice.
		collectorID = " -- Select -- ";
		loadCollectors();

		//add button click listener
		btnSearch= (Button)findViewById(R.id.rpt_statement_btn_go);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});

		//add button click listener
		btnSearchLoan= (Button)findViewById(R.id.get_loan_collection);
		btnSearchLoan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadLoanData();
			}
		});

		//add export button client listener
		btnExport= (Button)findViewById(R.id.rpt_statement_btn_export2);
		btnExport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exportData();
			}
		});

		//add export button client listener
		btnExportLoan= (Button)findViewById(R.id.rpt_statement_btn_export3);
		btnExportLoan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exportLoandata();
			}
		});
	}

	//Load all collectors to spinner
	private void loadCollectors(){
		spinCollectors =(Spinner) findViewById(R.id.rpt_coll_spin_collectors);

		//get collector names
		List<String> lables = CollectorDTO.getAllCollectorName();
		// The placeholder sits at position 0 as the "no collector" entry that every action tests
		// for; insertion at index 0 needs the returned list to accept additions.
		lables.add(0, " -- Select -- ");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item,lables);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);
		spinCollectors.setAdapter(dataAdapter);

		spinCollectors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String item = "";
				try{
					// Takes the collector text from the first child view of the spinner; if that
					// view is missing or not a TextView, the catch falls back to the placeholder.
					item =((TextView) parent.getChildAt(0)).getText().toString();
					collectorID = item; 
				}catch(Exception ex){
					collectorID = " -- Select -- "; 
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				collectorID = " -- Select -- "; 
			}
		});
	}

	//Export data in CSV format	
	private void exportData(){
		//get ui items
		txtDate=(EditText) findViewById(R.id.rpt_coll_txt_date);
		txtAccNo=(EditText) findViewById(R.id.rpt_coll_acno);
		Spinner spinColl=(Spinner) findViewById(R.id.rpt_coll_spin_collectors);
		// Reads the selection directly, so the export uses the current spinner value whatever the
		// listener last stored.
		collectorID = spinColl.getSelectedItem().toString();

		String txtsdate=txtDate.getText().toString();//start date
		String accno=  txtAccNo.getText().toString();

		// Stops unless both a collector is chosen and the date is filled in.
		if(collectorID.equals(" -- Select -- ") ||  txtsdate.equals("")){
			MessageBox.ShowMsgLong(getApplicationContext(),"Select at least collector or Date");
			return;
		}

		webView = (WebView) findViewById(R.id.report_statement_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		//generate collection query (single quotes escaped for SQL)
		String whereClause = "";
		if(!collectorID.equals("")){
			// "where 1=1" in the base query lets every filter begin with " and"; doubling single
			// quotes keeps a quote inside the text from ending the SQL literal, so an id such as
			// O'Neil becomes 'O''Neil'.
			whereClause = " and collectorid= '" + collectorID.replace("'", "''") + "'";
		}

		// On the savings table the id box is matched against accno.
		if(!accno.equals("")){
			whereClause+= " and accno= '" + accno.replace("'", "''") + "'";
		}

		String query = "SELECT  * FROM collection where 1=1 ";
		if(!txtsdate.equals("")){
			query += whereClause + " and date= '"+ txtsdate.replace("'", "''") +"'";
		}else
		{
			query += whereClause;
		}
		query += " order by collectionid asc ";   //record order

		//Read data
		SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
		// Rows come back in ascending collectionid order, which fixes the SN numbering in the
		// file.
		Cursor cursor = db.rawQuery(query, null);
		//file path
		String baseDir = "";
		String fileName ="";

		// moveToFirst is false for an empty result, which skips file creation and reports that
		// there is nothing to export.
		if (cursor.moveToFirst()) {
			try{
				baseDir = Environment.getExternalStorageDirectory().getAbsolutePath(); 
				if(!new File(baseDir).exists()){ //create only if missing
					File folder = new File(baseDir);
					folder.mkdir();
				}

				// A failure here only shows a message; the write below still runs and reports its
				// own error if the folder is absent.
				File folder = new File(baseDir + File.separator + "aerocoll");  //create an inner folder
				if(!folder.exists()) folder.mkdir();

			} catch (Exception ex) {
				MessageBox.ShowMsgShort(getApplicationContext(), ex.getMessage());
			}

			//generate file name
			fileName ="aerocolldata_" + collectorID + "_" + txtDate.getText().toString().replace("/", "_") +".csv"; 

			//generate file path
			String filePath = baseDir + File.separator + "aerocoll"+ File.separator + fileName; 
			// The same name on a later export overwrites the earlier file, since FileWriter opens
			// it without append.
			try (FileWriter fileWriter = new FileWriter(filePath)) {
				CSVWriter csvWrite = new CSVWriter(fileWriter);
				//Add data to arry	
				List<String[]> data = new ArrayList<String[]>();

				//generation time
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String genDate = dateFormat.format(new Date());

				//add header column
				data.add(new String[] { "SN", "AC", "DR","CR","LnCr","Date","Collector"});

				//add header row
				data.add(new String[] { "Data Generated from aero Coll ", txtsdate, collectorID, genDate, "-", "-" });

				int i = 0;
				do {
					i = i +1;
					String txtType = cursor.getString(cursor.getColumnIndex("txtype"));
					// Type "D" goes to the CR column and any other type to DR; the unused side
					// stays 0.0.
					String txDesc = txtType.equals("D") ? "CR" : "DR";

					double amountDR = 0, amountCR = 0;

					if(txDesc.equals("DR")){
						// For row 1 with type "W" and amount 50.0 the row reads 1, the account,
						// 50.0, 0.0, then lamount, date and collector as stored.
						amountDR =cursor.getDouble(cursor.getColumnIndex("amount"));
					}else{
						amountCR =cursor.getDouble(cursor.getColumnIndex("amount"));
					}

					data.add(new String[] {
							String.valueOf(i),
							cursor.getString(cursor.getColumnIndex("accno")),								
							String.valueOf(amountDR),
							String.valueOf(amountCR),
							cursor.getString(cursor.getColumnIndex("lamount")),
							cursor.getString(cursor.getColumnIndex("date")),
							cursor.getString(cursor.getColumnIndex("collectorid"))	
					});

				} while (cursor.moveToNext());

				// All rows are held in the list and written in one call after the cursor loop.
				// Close flushes them to the file; on an error the try closes the file.
				csvWrite.writeAll(data);	
				csvWrite.close();

				MessageBox.ShowMsgLong(getApplicationContext(),"Data Exported");
			} catch(Exception sqlEx) {
				sqlEx.printStackTrace();
				MessageBox.ShowMsgLong(getApplicationContext(),sqlEx.getMessage());
			} 
		}else{
			MessageBox.ShowMsgLong(getApplicationContext(),"No Data to export");
		}
		cursor.close();
	}

	//Export loan collection data in CSV format
	private void exportLoandata(){
		//get ui items
		txtDate=(EditText) findViewById(R.id.rpt_coll_txt_date);
		txtAccNo=(EditText) findViewById(R.id.rpt_coll_acno);
		Spinner spinColl=(Spinner) findViewById(R.id.rpt_coll_spin_collectors);
		// Follows the same checks and query shape as the savings export, but reads the
		// loancollection table.
		collectorID = spinColl.getSelectedItem().toString();

		String txtsdate=txtDate.getText().toString();//start date
		String accno=  txtAccNo.getText().toString();

		if(collectorID.equals(" -- Select -- ") ||  txtsdate.equals("")){
			MessageBox.ShowMsgLong(getApplicationContext(),"Select at least collector or Date");
			return;
		}

		webView = (WebView) findViewById(R.id.report_statement_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		//generate loan collection query (single quotes escaped for SQL)
		String whereClause = "";
		if(!collectorID.equals("")){
			whereClause = " and collectorid= '" + collectorID.replace("'", "''") + "'";
		}

		if(!accno.equals("")){
			// On the loan table the id box is matched against loanid.
			whereClause+= " and loanid= '" + accno.replace("'", "''") + "'";
		}

		String query = "SELECT  * FROM loancollection where 1=1 ";
		if(!txtsdate.equals("")){
			query += whereClause + " and date= '"+ txtsdate.replace("'", "''") +"'";
		}else
		{
			query += whereClause;
		}
		query += " order by collectionid asc ";   //record order

		//Read data
		SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		//file path
		String baseDir = "";
		String fileName ="";

		if (cursor.moveToFirst()) {
			try{
				baseDir = Environment.getExternalStorageDirectory().getAbsolutePath(); 
				if(!new File(baseDir).exists()){ //create only if missing
					File folder = new File(baseDir);
					folder.mkdir();
				}

				File folder = new File(baseDir + File.separator + "aerocoll");  //create an inner folder
				if(!folder.exists()) folder.mkdir();

			} catch (Exception ex) {
				MessageBox.ShowMsgShort(getApplicationContext(), ex.getMessage());
			}

			//generate file name
			fileName ="aerocoll_Loan_data_" + collectorID + "_" + txtDate.getText().toString().replace("/", "_") +".csv";

			//generate file path
			String filePath = baseDir + File.separator + "aerocoll"+ File.separator + fileName; 
			try (FileWriter fileWriter = new FileWriter(filePath)) {
				CSVWriter csvWrite = new CSVWriter(fileWriter);
				//Add data to arry	
				List<String[]> data = new ArrayList<String[]>();

				//generation time (not written to the file)
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String genDate = dateFormat.format(new Date());

				//add header column
				data.add(new String[] { "SN", "loanid", "loanamount","gatabyaj","byajamount","Date","Collector"});

				int i = 0;
				do {
					i = i +1;

					data.add(new String[] {
							String.valueOf(i),
							cursor.getString(cursor.getColumnIndex("loanid")),								
							cursor.getString(cursor.getColumnIndex("loan_amt_colln")),
							cursor.getString(cursor.getColumnIndex("gatabyaj_amt_colln")),
							cursor.getString(cursor.getColumnIndex("byaj_amt_colln")),
							cursor.getString(cursor.getColumnIndex("date")),
							cursor.getString(cursor.getColumnIndex("collectorid"))	
					});

				} while (cursor.moveToNext());

				csvWrite.writeAll(data);	
				csvWrite.close();

				MessageBox.ShowMsgLong(getApplicationContext(),"Data Exported");
			} catch(Exception sqlEx) {
				sqlEx.printStackTrace();
				MessageBox.ShowMsgLong(getApplicationContext(),sqlEx.getMessage());
			} 
		}else{
			MessageBox.ShowMsgLong(getApplicationContext(),"No Data to export");
		}
		cursor.close();
	}

	//search data
	private void loadData(){
		//get ui items
		txtDate=(EditText) findViewById(R.id.rpt_coll_txt_date);
		txtAccNo=(EditText) findViewById(R.id.rpt_coll_acno);
		Spinner spinColl=(Spinner) findViewById(R.id.rpt_coll_spin_collectors);
		// Unlike the exports, the date is folded into the filter here and handed to getHtmlTable,
		// which supplies the base query and ordering.
		collectorID = spinColl.getSelectedItem().toString();

		String txtsdate=txtDate.getText().toString();//start date
		String accno=  txtAccNo.getText().toString();

		if(collectorID.equals(" -- Select -- ") || txtsdate.equals("")){
			MessageBox.ShowMsgLong(getApplicationContext(),"Select at least collector or Date");
			return;
		}

		webView = (WebView) findViewById(R.id.report_statement_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setBackgroundColor(Color.TRANSPARENT);

		//generate collection query filter (single quotes escaped for SQL)
		String whereClause = "";
		if(!collectorID.equals("")){
			whereClause = " and collectorid= '" + collectorID.replace("'", "''") + "'";
		}

		if(!accno.equals("")){
			whereClause+= " and accno= '" + accno.replace("'", "''") + "'";
		}

		if(!txtsdate.equals("")){
			whereClause +=  " and date= '"+ txtsdate.replace("'", "''") +"'";
		}

		String htmlTable = ReportHelper.getMainHeader() + getHtmlTable(whereClause,txtsdate) + ReportHelper.getMainFooter();
		// The asset base URL lets relative references in the header markup load from the app's
		// assets.
		webView.loadDataWithBaseURL("file:///android_asset/", htmlTable, "text/html", "UTF-8","");

	}	

	/**
	 * Loan counterpart of loadData, filtering loancollection by collector, loanid and date and
	 * rendering it through getHtmlLoanTable.
	 */
	private void loadLoanData(){
		//get ui items
		txtDate=(EditText) findViewById(R.id.rpt_coll_txt_date);
		txtAccNo=(EditText) findViewById(R.id.rpt_coll_acno);
		Spinner spinColl=(Spinner) findViewById(R.id.rpt_coll_spin_collectors);
		collectorID = spinColl.getSelectedItem().toString();

		String txtsdate=txtDate.getText().toString();//start date
		String accno=  txtAccNo.getText().toString();

		if(collectorID.equals(" -- Select -- ") || txtsdate.equals("")){
			MessageBox.ShowMsgLong(getApplicationContext(),"Select at least collector or Date");
			return;
		}

		webView = (WebView) findViewById(R.id.report_statement_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setBackgroundColor(Color.TRANSPARENT);

		//generate loan collection query filter (single quotes escaped for SQL)
		String whereClause = "";
		if(!collectorID.equals("")){
			whereClause = " and collectorid= '" + collectorID.replace("'", "''") + "'";
		}

		if(!accno.equals("")){
			whereClause+= " and loanid= '" + accno.replace("'", "''") + "'";
		}

		if(!txtsdate.equals("")){
			whereClause +=  " and date= '"+ txtsdate.replace("'", "''") +"'";
		}

		String htmlTable = ReportHelper.getMainHeader() + getHtmlLoanTable(whereClause,txtsdate) + ReportHelper.getMainFooter();
		webView.loadDataWithBaseURL("file:///android_asset/", htmlTable, "text/html", "UTF-8","");
	}

	//get html from data
	private String getHtmlTable(String whereClause, String txtDate){

		String htmlTable = "";
		String txDesc = "";
		double amount = 0.0, balance = 0.0, withdrawTotal = 0.0, depositTotal =0.0;

		String query = "SELECT  * FROM collection where 1=1 ";
		// Rows are listed by account number descending, so the running balance column accumulates
		// in that order, not by time.
		query += whereClause + " order by accno desc ";   //record order

		SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null); 

		double lamountTotal = 0.0;

		if (cursor.moveToFirst()) {
			boolean isSum = false;
			// The total is not known until all rows are read, so a placeholder is written now and
			// replaced at return.
			htmlTable += "<div class='alert alert-info'> Search Result <br>Total Balance: <b>$BalanceAmount$</b> </div>";

			htmlTable += "<table><tr><td>Dated: " + txtDate  + "</td><td align='right'><font color = 'blue'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</font></td></tr></table>";

			htmlTable += "<table class='table table-bordered'>";

			//header
			htmlTable += "<thead>";
			htmlTable += "  <tr>";
			htmlTable += "   <th>#</th>";
			htmlTable += "   <th>A/C#</th>";
			htmlTable += "   <th>Dr.</th>";
			htmlTable += "   <th>Cr.</th>";
			htmlTable += "   <th>LnCr.</th>";
			htmlTable += "   <th>Balance</th>";
			htmlTable += " </tr>";
			htmlTable += " </thead>";

			htmlTable += " <tbody>";

			int i = 0;	
			do {  
				i = i + 1;
				double DRAmount = 0.0, CRAmount = 0.0, lamount = 0.0;	

				String txtType = cursor.getString(cursor.getColumnIndex("txtype"));

				//check sum			
				isSum=  cursor.getString(cursor.getColumnIndex("issum")).equals("Y");
				if(isSum){
					String sumDate = cursor.getString(cursor.getColumnIndex("sumupto"));
					txDesc = "Balance upto " + sumDate;
				}

				amount = cursor.getDouble(cursor.getColumnIndex("amount"));
				lamount = cursor.getDouble(cursor.getColumnIndex("lamount"));
				// A deposit adds both amounts: with balance 0, "D" 100 and lamount 20 gives 120.
				if(txtType.equals("D")){
					DRAmount = 0 ;
					CRAmount = amount;
					balance += amount + lamount;
					depositTotal += amount;
				}else{
					DRAmount = amount ;
					CRAmount = 0;
					// Any other type subtracts amount minus lamount: "W" 50 with lamount 10 takes
					// 120 to 80.
					balance -= amount  - lamount;
					withdrawTotal += amount;
				}

				//totals
				lamountTotal += lamount;

				htmlTable += "  <tr>";
				htmlTable += "    <td>" + i + "</td>";
				htmlTable += "    <td>"+ cursor.getString(cursor.getColumnIndex("accno")) + "</td>";			
				// The Dr cell shows a value only for type "W" and the Cr cell only for "D", so a
				// row of any other type leaves both blank while still changing the balance.
				htmlTable += "   <td>"+ ((!txtType.equals("W"))?"":  DRAmount) + "</td>";
				htmlTable += "   <td>"+ ((!txtType.equals("D"))?"": CRAmount) + "</td>";
				htmlTable += "   <td>"+ lamount +"</td>";
				htmlTable += "   <td>"+ balance +"</td>";
				htmlTable += " </tr>";
			} while (cursor.moveToNext());


			//withdrawTotal, depositTotal, balance
			htmlTable += "<tr><td colspan='2'><b>Cash on Hand</b></td>";
			htmlTable += "<td><b>" + withdrawTotal +"</b></td>";
			htmlTable += "<td><b>" + depositTotal +"</b></td>";
			htmlTable += "<td><b>" + lamountTotal +"</b></td>";
			htmlTable += "<td><b>" + balance +"</b></td></tr>";

			htmlTable += " </tbody></table>"; 

		}else{

			htmlTable += "<div class='alert alert-danger'> No collection found. <br/> </div>";			
		}

		cursor.close();
		db.close();
		// With no rows the placeholder was never written, so the replace has no effect and the "No
		// collection found" message is returned.
		return htmlTable.replace("$BalanceAmount$", String.valueOf(balance));  
	}

	//get loan html from data
	private String getHtmlLoanTable(String whereClause, String txtDate){

		String htmlTable = "";
		double loan_amount=0.0,byaj_amount=0.0,gatabyaj_amount=0.0,loanTotal=0.0,byajTotal=0.0,gatabyajTotal=0.0,balance = 0.0;

		// Unlike the savings table, rows are ordered by collectionid ascending.
		String query = "SELECT  * FROM loancollection where 1=1 " + whereClause + " order by collectionid asc ";   //record order
		SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null); 

		if (cursor.moveToFirst()) {
			htmlTable += "<div class='alert alert-info'> Search Result <br>Total Balance: <b>$BalanceAmount$</b> </div>";

			htmlTable += "<table><tr><td>Dated: " + txtDate  + "</td><td align='right'><font color = 'blue'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</font></td></tr></table>";

			htmlTable += "<table class='table table-bordered'>";

			//header
			htmlTable += "<thead>";
			htmlTable += "  <tr>";
			htmlTable += "   <th>SN</th>";
			htmlTable += "   <th>Loanee id</th>";
			htmlTable += "   <th>Loan Amount.</th>";
			htmlTable += "   <th>Gatabyaj Amount.</th>";
			htmlTable += "   <th>Byaj Amount.</th>";
			htmlTable += " </tr>";
			htmlTable += " </thead>";


			htmlTable += " <tbody>";

			int i = 0;
			do {  
				i = i + 1;
				loan_amount = cursor.getDouble(cursor.getColumnIndex("loan_amt_colln"));
				byaj_amount = cursor.getDouble(cursor.getColumnIndex("byaj_amt_colln"));
				gatabyaj_amount = cursor.getDouble(cursor.getColumnIndex("gatabyaj_amt_colln"));

				//totals
				loanTotal += loan_amount;
				byajTotal += byaj_amount;
				gatabyajTotal += gatabyaj_amount;

				// Recomputed on every row, so after the loop it is the grand total of all three
				// columns: rows (100, 10, 5) and (50, 0, 2) give 150 + 10 + 7 = 167.
				balance = loanTotal + byajTotal + gatabyajTotal;

				htmlTable += "  <tr>";
				htmlTable += "    <td>" + i + "</td>";
				htmlTable += "    <td>"+ cursor.getString(cursor.getColumnIndex("loanid")) + "</td>";			
				htmlTable += "   <td>"+ loan_amount + "</td>";
				htmlTable += "   <td>"+ gatabyaj_amount + "</td>";
				htmlTable += "   <td>"+ byaj_amount + "</td>";
				htmlTable += " </tr>";
			} while (cursor.moveToNext());


			//balance total
			htmlTable += "<tr><td colspan='2'><b>Cash on Hand</b></td>";
			htmlTable += "<td><b>" + "" +"</b></td>";
			htmlTable += "<td><b>" + "" +"</b></td>";
			htmlTable += "<td><b>" + balance +"</b></td>";

			htmlTable += " </tbody></table>"; 

		}else{

			htmlTable += "<div class='alert alert-danger'> No collection found. <br/> </div>";			
		}

		cursor.close();
		db.close();
		return htmlTable.replace("$BalanceAmount$", String.valueOf(balance));  
	}

}
