/*
 * Screen that moves collection data between the device's SQLite database and the server, offered
 * only while Wi-Fi is connected. InitSystem builds an HTML status label from ServiceURL settings
 * and wires two buttons. Download asks for confirmation, then runs LoadServerData, which empties
 * the local datasync, member, loancollection and collection tables and executes SQL statements
 * returned by the server. Send runs PostUnSyncCollectionToServer, which posts each unsynced
 * collection row and marks each accepted row as sent. Both tasks reach the database through
 * Global.getDBContext, so Global.initDBContext must already have run; progress dialogs and toasts
 * report the outcome on the UI thread.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

import miriria.digitalcollection.entities.CollectionDTO;
import miriria.digitalcollection.entities.QueryData;
import miriria.util.JSONHttpClient;
import miriria.util.MessageBox;
import miriria.util.ServiceURL;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataSyncActivity extends Activity {

    /**
     * Public static flag that is reset to false each time the screen is created; nothing in this
     * class sets it to true.
     */
    public static boolean isDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_sync);
        InitSystem();
        isDone = false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.data_sync, menu);
        return true;
    }

    /**
     * Static text shared by every instance. LoadServerData only appends to it, so the error toast
     * also shows messages from earlier failed downloads in the same process.
     */
    public static String ERR = "";
    /**
     * Returns true if a TCP connection to host:port completes within timeout milliseconds, and
     * false on any IOException, such as refused, unreachable, timed out or unresolvable. The
     * try-with-resources closes the socket in both cases, so the probe leaves no connection open.
     */
    public static boolean isReachableByTcp(String host, int port, int timeout) {
        try (Socket socket = new Socket()) {
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            socket.connect(socketAddress, timeout);
            return true;
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Builds the server info label and wires the buttons. ServiceURL.IP and the Wi-Fi state are
     * read once here, so later changes show only when the activity is created again.
     */
    private void InitSystem() {
        Button btnDownload = (Button) findViewById(R.id.data_sync_btn_download);
        Button btnSend= (Button) findViewById(R.id.data_sync_btn_send);
        TextView lblServerInfo = (TextView) findViewById(R.id.lbl_data_sync_ip);
        String lblText = "<br><br><b> Server IP: </b> " + ServiceURL.IP + "<br/>";
        lblText += "<b>URL:</b>" + ServiceURL.API_QUERY_SERVER() + "<br>";

        //--------------Test WiFi Connection --------------

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network is checked; a connected mobile data link still counts as not
        // connected here.
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWiFi  = activeNetwork.isConnected();

        // Without Wi-Fi both sync buttons are removed from the layout (GONE), so neither task can
        // be started from this screen.
        if(!isWiFi) {
            lblText += "<b>WiFi Status: </b> <span style='color:#D01B1B;'>Not Connected</span>";
            btnSend.setVisibility(View.GONE);
            btnDownload.setVisibility(View.GONE);

        }
        else
        {
            lblText +="<b>WiFi Network Status: </b> <span style='color:#1BD01B;'>Connected</span>";
        }

        //--------------Test WiFi Connection -------------------



        //----------------- Test for IP Validaty ---------------
        try {
            // split takes a regex, hence the escaped dot. It drops trailing empty parts, so
            // "10.0.0." gives 3 parts and is flagged, and an empty IP gives one empty part and is
            // flagged too. Only the part count is checked, so "a.b.c.d" passes.
            String[] ipOctates = ServiceURL.IP.split("\\.");
            if (ipOctates.length != 4) {
                lblText += "<br> <hr> IP Address is not valid<br>";
            }

        }
        catch (Exception e) {
            MessageBox.ShowMsgShort(getApplicationContext(), e.getMessage());
        }
        //----------------- Test for IP Validaty ---------------


        lblServerInfo.setText(Html.fromHtml(lblText));

        // An empty IP means the server settings were never saved, and the long toast points to the
        // expert login. The buttons stay active if Wi-Fi is up.
        if (ServiceURL.IP.equals("")) {
            MessageBox.ShowMsgLong(getApplicationContext(), "Server Setting are not yet set. Go through expert login.");
        }

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download replaces all local collection data, so it sits behind a Yes/No dialog.
                // No passes a null listener, which just dismisses the dialog.
                new AlertDialog.Builder(DataSyncActivity.this)
                        .setTitle("Sync Data")
                        .setMessage("Load new data ? It will DELETE exsiting collection . Please export before SYNC if collection is done ")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                downloadDataFromServer();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDataToServer();
            }
        });
    }

    public void downloadDataFromServer() {
        new LoadServerData().execute();
    }

    public void sendDataToServer(){
        new PostUnSyncCollectionToServer().execute();
    }

    /**
     * Posts each collection row with syncstatus '0' to ServiceURL.COLLECTION() one at a time and
     * marks each accepted row as synced.
     */
    class PostUnSyncCollectionToServer extends AsyncTask<String, String, String> {

        private ProgressDialog progessDiaglog;
        /**
         * Written on the background thread in doInBackground and read in onPostExecute, which
         * AsyncTask runs after doInBackground returns.
         */
        private boolean isSuccess = false;

        @Override
        protected String doInBackground(String... strings) {
            SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
            // Only rows still marked '0' are picked up. Rows sent by an earlier run are skipped,
            // so a partly failed run can be repeated to send the rest.
            Cursor cur = db.rawQuery("select * from collection where syncstatus = ?", new String[]{"0"});
            JSONHttpClient httpClient = new JSONHttpClient();
            int accepted = 0;
            while (cur.moveToNext()) {
                CollectionDTO collectionData = new CollectionDTO();
                collectionData.setDate(cur.getString(cur.getColumnIndex("date")));
                collectionData.setTime(cur.getString(cur.getColumnIndex("time")));
                collectionData.setACNo(cur.getString(cur.getColumnIndex("accno")));
                collectionData.setTxType(cur.getString(cur.getColumnIndex("txtype")));
                collectionData.setAmount(cur.getDouble(cur.getColumnIndex("amount")));
                collectionData.setLAmount(cur.getDouble(cur.getColumnIndex("lamount")));
                collectionData.setGivenBy(cur.getString(cur.getColumnIndex("givenby")));
                collectionData.setCollectorID(cur.getString(cur.getColumnIndex("collectorid")));
                collectionData.setLocation(cur.getString(cur.getColumnIndex("location")));
                collectionData.setSyncStatus(cur.getString(cur.getColumnIndex("syncstatus")));
                collectionData.setSumUpto(cur.getString(cur.getColumnIndex("sumupto")));
                // A non-null reply counts as acceptance. A null reply leaves the row at '0', so a
                // later send tries it again.
                CollectionDTO response = httpClient.PostObject(ServiceURL.COLLECTION(),collectionData,CollectionDTO.class);
                if (response != null) {
                    // Each row is flagged by its collectionid as soon as the server accepts it.
                    // Rows sent before a later failure stay marked even though the run as a whole
                    // reports failure.
                    db.execSQL("update collection set syncstatus = 1 where collectionid = ?",
                            new Object[]{cur.getInt(cur.getColumnIndex("collectionid"))});
                    accepted++;
                }
            }
            // Success means every selected row was accepted. With 5 unsynced rows and 4 accepted
            // this gives false; with no unsynced rows, 0 == 0 gives true and the success toast
            // appears.
            isSuccess = accepted == cur.getCount();
            cur.close();


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progessDiaglog = new ProgressDialog(DataSyncActivity.this);
            String msg = "Sending collection data to Server: Please Wait... ";
            progessDiaglog.setMessage(msg);
            progessDiaglog.show();
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPreExecute();
            // The toast only tells whether every row was accepted, not how many rows were sent.
            progessDiaglog.dismiss();

            if (isSuccess) {
                String msg = "Data Received: ";
                Toast.makeText(getApplicationContext(), msg , Toast.LENGTH_LONG).show();
            }
            else {
                String msg = "Failed to Receive Data: ";
                Toast.makeText(DataSyncActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Background Async Task
     */
    class LoadServerData extends AsyncTask<String, String, String> {

        private ProgressDialog progessDiaglog;
        @Override
        protected String doInBackground(String... strings) {
            // Clears the local tables first, then fetches SQL statements from the server and runs
            // them to rebuild the tables. If anything after the deletes throws, the tables stay
            // empty. The error is then shown through runOnUiThread because this method runs off
            // the UI thread.
            try {
                int lastsn = 0;
                SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
                db.execSQL("delete from datasync");
                db.execSQL("delete from member");
                db.execSQL("delete from loancollection");
                db.execSQL("delete from collection");

                // lastsn is sent as the 'sn' query parameter. It takes the first column of the
                // first datasync row and stays 0 when the table has no row.
                Cursor cur = db.rawQuery("select updatelogsn from datasync",null);
                if (cur.moveToFirst()) {
                    lastsn = cur.getInt(0);
                }
                cur.close();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("sn", String.valueOf(lastsn)));
                JSONHttpClient httpClient = new JSONHttpClient();
                // Get maps the JSON reply onto an array of QueryData, each entry carrying one SQL
                // string.
                QueryData[] returnResult = httpClient.Get(ServiceURL.API_QUERY_SERVER(), params , QueryData[].class);
                if (returnResult.length > 0) {
                    for (QueryData data: returnResult){
                        Log.d("AeroColl",String.valueOf(data.getSQL()));
                        // SQLiteOpenHelper returns its already open database, so this is the same
                        // connection as db.
                        SQLiteDatabase dbEntry = Global.getDBContext().getWritableDatabase();
                        try{
                            // Each statement runs as given, in the order the server returned them,
                            // and null entries are skipped. A constraint violation is added to ERR
                            // and the loop goes on; any other exception ends the loop through the
                            // outer catch.
                            if (data.getSQL() != null)    dbEntry. execSQL(data.getSQL());

                        }
                        catch (android.database.sqlite.SQLiteConstraintException ex) {
                            ERR = ERR + ex.getMessage();
                        }

                    }
                }



                return null;
            }
            catch (Exception ex){
                ex.printStackTrace();
                ERR = ERR + ex.getMessage();
                runOnUiThread(new Runnable() {
                    public void run() {
                        MessageBox.ShowMsgLong(getApplicationContext(), "Error: " + ERR);
                    }
                });
                return null;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progessDiaglog = new ProgressDialog(DataSyncActivity.this);
            String msg = "Data is downloading from server... .. . Please Wait... ";
            progessDiaglog.setMessage(msg);
            progessDiaglog.show();
            // Not cancelable, so the back key cannot dismiss the dialog while the tables are being
            // rebuilt.
            progessDiaglog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPreExecute();
            progessDiaglog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    MessageBox.ShowMsgShort(getApplicationContext(), "Data Download Completed.");
                }
            });
        }


    }
}
