/*
 * Handles sign-in for collectors against locally stored accounts. On Android 6.0 and later it
 * first asks for storage and Bluetooth permissions, then opens the app database through Global and
 * loads the server address from the settings table into ServiceURL.IP. The login button either
 * saves a dotted user name as the new server address, or looks up the collector with
 * CollectorDTO.getUser and checks the password. On success it sets the static user id and role in
 * EnvrionmentVars and opens MainActivity. LoadCollectorInfo downloads the collector list from
 * ServiceURL.USER() and stores each entry, showing a progress dialog while it runs.
 */
package miriria.digitalcollection;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import miriria.digitalcollection.entities.CollectorDTO;
import miriria.util.EnvrionmentVars;
import miriria.util.JSONHttpClient;
import miriria.util.MessageBox;
import miriria.util.ServiceURL;

public class LoginActivity extends Activity implements PermissionCallback, ErrorCallback {
    /**
     * Request code handed to the permission library; it comes back as requestCode in the callbacks
     * below.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    private EditText txtName, txtPass;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Earlier Android versions grant manifest permissions at install, so the runtime request
        // is made only from Marshmallow on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new AskPermission.Builder(this)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
                    .setCallback(this)
                    .setErrorCallback(this)
                    .request(REQUEST_PERMISSIONS);
        }
        // Must run before any Global.getDBContext() call, both here and in the click handler.
        Global.initDBContext(getApplicationContext());
        try {
            SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
            // Only the first row is read; with no rows the address becomes the empty string.
            Cursor cursor = db.rawQuery("select ServerIP from settings", null);
            if (cursor.moveToFirst()) {
                ServiceURL.IP=cursor.getString(0);
            } else {
                ServiceURL.IP="";
            }
            cursor.close();
        } catch (Exception ex) {
            MessageBox.ShowMsgLong(getApplicationContext(), ex.getMessage());
        }
        setContentView(R.layout.activity_login);
        txtName = (EditText) findViewById(R.id.txtUserName);
        txtPass = (EditText) findViewById(R.id.txtPassword);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                txtName = (EditText) findViewById(R.id.txtUserName);
                txtPass = (EditText) findViewById(R.id.txtPassword);

                String userName = txtName.getText().toString();
                // A user name with three dots is taken as the server IP address
                int dotCount = 0;
                for (int i = 0; i < userName.length(); i++) {
                    if (userName.charAt(i) == '.') dotCount++;
                }
                if (dotCount == 3) {
                    SQLiteDatabase db = Global.getDBContext().getWritableDatabase();
                    // The update has no where clause, so it rewrites every settings row; on an
                    // empty table nothing is stored, but ServiceURL.IP still changes for this
                    // session.
                    db.execSQL("update settings set serverip=?", new Object[]{userName});
                    ServiceURL.IP = userName;
                    MessageBox.ShowMsgLong(getApplicationContext(), "Expert Login Enabled. Please Sync System");
                    // Returns without attempting a login; the user must sign in again with a real
                    // name.
                    return;
                }
                CollectorDTO user = CollectorDTO.getUser(userName);
                if (user == null) {
                    Toast.makeText(getApplicationContext(), "Username does not exists. Try valid username.", Toast.LENGTH_SHORT).show();
                }
                else if (user.getPassword().equals(txtPass.getText().toString())) {
                    // Static values read by later screens; MainActivity shows its Configuration
                    // entry only when the role is "Admin".
                    EnvrionmentVars.USERNAME = user.getCollectorid();
                    EnvrionmentVars.USERROLE = user.getAuthtype();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Provide valid password", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * The permission results are not acted on here; the screen works the same whether permissions
     * are granted or denied.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    @Override
    public void onShowRationalDialog(final PermissionInterface permissionInterface, int requestCode) {

    }

    @Override
    public void onShowSettings(final PermissionInterface permissionInterface, int requestCode) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    public void SyncCollectorsInfo() {
        // Runs LoadCollectorInfo: the dialog opens in onPreExecute, the download runs in
        // doInBackground, and the dialog closes in onPostExecute.
        new LoadCollectorInfo().execute();
    }

    class LoadCollectorInfo extends AsyncTask<String, String, String> {
        private ProgressDialog progessDiaglog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progessDiaglog = new ProgressDialog(LoginActivity.this);
            progessDiaglog.setMessage("Loading Users: Please Wait... ");
            progessDiaglog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Sends a GET with no parameters and parses the reply as an array of collectors.
            CollectorDTO[] dtos = new JSONHttpClient().Get(ServiceURL.USER(), params, CollectorDTO[].class);
            if (dtos.length > 0) {
                for (CollectorDTO user : dtos) {
                    // Each downloaded collector is saved locally, so later logins find it through
                    // CollectorDTO.getUser.
                    CollectorDTO.newUser(user);
                }
            } else {
                // doInBackground runs off the main thread, so the toast is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPreExecute();
            // Closes the dialog opened in onPreExecute once the download finishes.
            progessDiaglog.dismiss();
        }
    }
}
