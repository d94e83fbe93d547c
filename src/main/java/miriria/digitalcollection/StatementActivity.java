/*
 * Shows one member's account statement as an HTML ledger in a WebView. The user types or picks an
 * account number in an autocomplete field, and the search button checks it against MemberDTO
 * before any query runs. getStatement reads that account's collection rows in order and keeps a
 * running balance, where "D" rows add and all other rows subtract. It returns the finished page
 * body, and LoadStatement wraps it in ReportHelper's header and footer and loads it with the app
 * assets folder as the base URL. The summary box is written before the rows, so it holds a
 * placeholder that is swapped for the closing balance at the end.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import java.util.List;

import miriria.digitalcollection.entities.MemberDTO;
import miriria.util.MessageBox;
import miriria.util.ReportHelper;

public class StatementActivity extends Activity {
    private WebView webView =null;

    private AutoCompleteTextView txtAcNo;
    private Button btnSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        webView = findViewById(R.id.report_statement_webview);

        try
        {
            // Any exception from restoring the saved WebView state is swallowed, so a missing or
            // unusable bundle never stops the screen from opening.
            webView.restoreState(savedInstanceState);
        }
        catch (Exception ex){}

        txtAcNo = (AutoCompleteTextView) findViewById(R.id.rpt_statement_txt_acno);
        // Suggestions are read once here with an empty filter argument, so members added while the
        // screen is open do not appear until the activity is recreated.
        List<String> posts  =MemberDTO.getAllMembers("");
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
                (this, R.layout.list_item_auto, posts);
        txtAcNo.setAdapter(adapter1);

        btnSearch = (Button) findViewById(R.id.rpt_statement_btn_go);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAcNo = (AutoCompleteTextView) findViewById(R.id.rpt_statement_txt_acno);
                String accNo = txtAcNo.getText().toString();

                // Only an exactly empty field is rejected here; text made only of spaces goes on
                // to the member lookup.
                if(accNo.equals(""))
                {
                    MessageBox.ShowMsgShort(getApplicationContext(),"Give A/C to get statement");
                }
                else {

                    // A null result means no member matches the typed number, so no statement
                    // query runs and the WebView keeps its current page.
                    MemberDTO dto = MemberDTO.getMember(accNo);
                    if(dto == null)
                    { MessageBox.ShowMsgShort(getApplicationContext(),"A/C is not valid.");}
                    else
                    {LoadStatement(dto,accNo);}
                }
            }
        });

    }

    private void LoadStatement(MemberDTO memberDetail,String accNo) {
        webView = findViewById(R.id.report_statement_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setBackgroundColor(Color.TRANSPARENT);

        String html =  getStatement(memberDetail, accNo);
        // The base URL lets the page resolve relative references, such as stylesheets named in the
        // header, against files bundled in the app assets.
        String allSubReportData = ReportHelper.getMainHeader() + html + ReportHelper.getMainFooter();
        webView.loadDataWithBaseURL("file:///android_asset/",allSubReportData,"text/html", "UTF-8",  "");
    }

    private String getStatement(MemberDTO memberDetail, String accNo) {

        String html = "";

        // Ascending collectionid keeps rows in insertion order, which the running balance depends
        // on.
        String sql = "SELECT  * FROM collection where accno= ? order by collectionid asc ";

        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        Cursor cursor = db.rawQuery(sql,new String[]{accNo});


        double amount = 0,balance=0;

        if (cursor.moveToFirst()) {


            // $BalanceAmount$ is a placeholder, because the total is only known after the loop;
            // the return line replaces it with the final balance.
            html = "<div class='alert alert-info'>" +
                    " A/C Holder: " + escapeHtml(memberDetail.getAccName())+" <br>" +
                    "A/C: " + escapeHtml(memberDetail.getAccNo())+" (<i>"+escapeHtml(memberDetail.getAccTypeName())+"</i>) <br/>" +
                    "Address:" + escapeHtml(memberDetail.getAddress())+" <br/>" +
                    "Total Balance: <b>"+ "$BalanceAmount$" +"</b> " +
                    "</div>" ;

            html = html + "<table class='table table-bordered'>";
            html = html + "<thead>";
            html = html + "  <tr>";
            html = html + "   <th>#</th>";
            html = html + "   <th>Date</th>";
            html = html + "  <th>Particular</th>";
            html = html + "  <th>Dr.</th>";
            html = html + "  <th>Cr.</th>";
            html = html + "  <th>Balance</th>";
            html = html + " </tr>";
            html = html + " </thead>";
            html = html + " <tbody>";
            int n = 0;
            do {
                n++;

                String txtype = cursor.getString(cursor.getColumnIndex("txtype"));
                String issum = cursor.getString(cursor.getColumnIndex("issum"));
                String sumUpto = "";
                // Summary rows, flagged "Y", add their sumupto text to the Particular column;
                // plain rows leave it blank.
                if (issum.equals("Y")){ sumUpto = "Balance upto " + escapeHtml(cursor.getString(cursor.getColumnIndex("sumupto")));}
                amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                // Example: rows D 100, W 30, D 50 give balances 100.0, 70.0, 120.0. Any type other
                // than "D" is subtracted.
                if(txtype.equals("D")){balance = balance + amount;}
                else {balance = balance - amount;}
                html = html + "  <tr>";
                html = html + "    <td>" + (n) + "</td>";
                html = html + "    <td>" + escapeHtml(cursor.getString(cursor.getColumnIndex("date"))) + "</td>";
                html = html + "    <td>" + (txtype.equals("D") ?  "Deposit ":"Withdraw ") + " "+sumUpto+" </td>";
                // The Dr. column shows the amount only for "W" rows and Cr. only for "D" rows. A
                // row of any other type still lowers the balance but fills neither column.
                html = html + "   <td>"+ (txtype.equals("W") ? amount : "") +"</td>";
                html = html + "   <td>"+ (txtype.equals("D") ? amount : "") +"</td>";
                html = html + "   <td>"+balance+"</td>";
                html = html+" </tr>";

            } while (cursor.moveToNext());

            // The label spans the first five columns so the closing figure sits under the Balance
            // column.
            html = html+"<tr><td colspan='5'><b>Closing Balance</b></td>";
            html = html+"<td><b>"+balance+"</b></td></tr>";
        }



        else {
            // With no rows, the page has only this alert and balance stays 0; no placeholder is
            // present, so the final replace changes nothing.
            html = html + "<div class='alert alert-danger'>Transaction not found. </div>";
        }
        cursor.close();
        db.close();

        // The closing tags are appended in both branches, including after the alert where no table
        // was opened.
        html = html +" </tbody></table>";

        return html.replace("$BalanceAmount$",String.valueOf(balance));
    }

    private static String escapeHtml(String text) {
        // String.valueOf turns a null field into the text "null" before encoding, so a missing
        // member detail prints that word instead of throwing.
        return TextUtils.htmlEncode(String.valueOf(text));
    }


}
