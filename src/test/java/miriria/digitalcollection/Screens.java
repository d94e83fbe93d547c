package miriria.digitalcollection;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a collector does it: log in, type, read the database and the toasts. */
final class Screens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the launcher with its permissions granted earlier, and logs in with the given name. */
    static LoginActivity login(String user, String password) {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.txtUserName, user);
        type(login, R.id.txtPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    static LoginActivity login() {
        return login("default", "pass");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page that the WebView with this id was last given. */
    static String html(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static void sql(String sql, Object... args) {
        Global.getDBContext().getWritableDatabase().execSQL(sql, args);
    }

    /** The first column of each row. */
    static List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<String>();
        Cursor cursor = Global.getDBContext().getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    private Screens() {
    }
}
