/*
 * Builds an HTML dashboard from the local collection table and shows it in a WebView. onCreate
 * tries to restore the WebView's saved state, then LoadDash wraps getDash's HTML in ReportHelper's
 * header and footer and loads it. getDash runs three queries in turn on one database handle,
 * closing the shared cursor variable before each new query.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.Date;

import miriria.util.MessageBox;
import miriria.util.ReportHelper;

/**
 * Shows today's collection total, the total of all collections and the count of unsent records
 * as HTML.
 */
public class DashboardActivity extends Activity {
    private WebView webView =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        webView = (WebView) findViewById(R.id.dashboard_main_display);
        try{
            // Any failure here is ignored; LoadDash regenerates the whole page just after, so the
            // page does not depend on a successful restore.
            webView.restoreState(savedInstanceState);
        }
        catch (Exception ex){
        }
        LoadDash();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    private  void  LoadDash(){

        String msg="";
        webView = (WebView) findViewById(R.id.dashboard_main_display);
        // JavaScript is enabled for the generated page, and the background is made transparent so
        // the activity's own background shows through.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        msg= ReportHelper.getMainHeader() +
                getDash() +
                ReportHelper.getMainFooter();
        // The assets base URL makes relative references in the header or footer HTML resolve to
        // files in the app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", msg,"text/html", "UTF-8", "");
    }
    private String getDash(){
        String content="<div class='alert alert-success'>";
        // The date uses yyyy/MM/dd to match the text the collection screen stores in the date
        // column, because the query compares dates as exact strings.
        String today=new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // Shows the date being queried as a long toast each time the dashboard is built.
        MessageBox.ShowMsgLong(getApplicationContext(),today);
        SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
        String selectQuery ="SELECT  sum(amount) FROM collection where  date = '" + today +"'  ";
        Cursor cursor = db.rawQuery(selectQuery,null);
        // The total starts as "0", so an empty cursor or a failed read still prints NRS:0.
        String total="0";
        if (cursor.moveToFirst()) {
            try {
                total=cursor.getString(0);
                // sum() yields NULL when there are no rows
                if (total == null) {
                    total = "0";
                }
            }
            catch (Exception ex){
            }
        }
        content += " Todays (<b>"+today+"</b>) total collection<br><b>" + "NRS:" + total + "</b>";
        content +="</div>";
        content +="<div class='alert alert-info'>";
        cursor.close();
        // This second sum has no date filter, so it covers every stored collection, sent or not.
        selectQuery ="SELECT  sum(amount) FROM collection ";
        cursor = db.rawQuery(selectQuery,null);
        total="0";
        if (cursor.moveToFirst()) {
            try {
                total=cursor.getString(0);
                if (total == null) {
                    total = "0";
                }
            }
            catch (Exception ex){
            }
        }
        content +=" Total Cash Collected yet. <br><b>" + "NRS:" + total + "</b>";
        content +="</div>";
        content +="<div class='alert alert-warning'>";
        cursor.close();

        // The literal 0 is joined into quotes, giving syncstatus = '0', the status the collection
        // screen saves for unsent records. count() returns a row even for an empty table, so this
        // shows 0 rather than an empty value.
        selectQuery ="SELECT  count(collectionid) FROM collection where  syncstatus = '" + 0 +"'  ";
        cursor = db.rawQuery(selectQuery,null);
        String notsync="0";
        if (cursor.moveToFirst()) {
            try {
                notsync=cursor.getString(0);
            }
            catch (Exception ex){
            }
        }
        cursor.close();
        content +=" <b>"+notsync+"</b>" + " Record(s) are not sent to server yet !  ";
        content +="</div>";
        return content;
    }
}
