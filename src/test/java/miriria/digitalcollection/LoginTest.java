/*
 * Covers login, expert login and the main menu through Robolectric. The first test shows that
 * LoginActivity asks for permission to write storage as soon as it starts. The other tests use the
 * shared login helper and check the toast shown and which screen, if any, starts next. Expert
 * login takes a server address typed as the user name. A fresh start then reads that address back
 * into ServiceURL.
 */
package miriria.digitalcollection;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import miriria.util.ServiceURL;

import static miriria.digitalcollection.Screens.login;
import static miriria.digitalcollection.Screens.nextStarted;
import static miriria.digitalcollection.Screens.text;
import static miriria.digitalcollection.Screens.toast;
import static miriria.digitalcollection.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void job1_seededCollectorLogsInAfterThePermissionRequest() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The first started intent is the permission request raised during setup.
        Intent request = nextStarted();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertTrue(Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // Both fields start empty, so their joined text is empty.
        assertEquals("", text(login, R.id.txtUserName) + text(login, R.id.txtPassword));
        type(login, R.id.txtUserName, "default");
        type(login, R.id.txtPassword, "pass");
        login.findViewById(R.id.btnLogin).performClick();
        // The seeded collector, default with password pass, opens MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void job1_unknownNameAndWrongPasswordStayOnLogin() {
        login("nobody", "pass");
        assertEquals("Username does not exists. Try valid username.", toast());
        // A failed login starts no screen.
        assertNull(nextStarted());

        login("default", "wrong");
        assertEquals("Provide valid password", toast());
        assertNull(nextStarted());
    }

    @Test
    public void job2_expertLoginStoresTheServerAddressForTheNextStart() {
        // An address as the user name with an empty password turns on expert login. It starts no
        // screen and asks for a sync.
        login("127.0.0.1", "");
        assertEquals("Expert Login Enabled. Please Sync System", toast());
        assertNull(nextStarted());

        // ServiceURL.IP is a shared static. Clearing it shows that the fresh start fills it from
        // stored data rather than from the value left behind.
        ServiceURL.IP = "";
        Robolectric.setupActivity(LoginActivity.class);
        assertEquals("127.0.0.1", ServiceURL.IP);
        // USER() joins the address with port 8751 and the Users path.
        assertEquals("http://127.0.0.1:8751/api/Users", ServiceURL.USER());
    }

    @Test
    public void job3_menuRowsShowTitleAndSummaryAndOpenTheirScreens() {
        login();
        nextStarted();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView menu = (ListView) main.findViewById(R.id.lst_main_menu);
        Object[][] rows = {
                {"Dashboard", "See the basic statistics of the system", DashboardActivity.class},
                {"Daily Collection", "Entry of Deposit and Withdraw", DailyCollectionActivity.class},
                {"Loan Collection", "Entry of Loan Collection", LoanCollectionActivity.class},
                {"Collection Reports", "Search the collection", ReportCollectionActivity.class},
                {"Statement", "Statement of A/C", StatementActivity.class},
                {"Data SYNC", "Data Synchronization", DataSyncActivity.class},
                {"Settings", "Set the name", Settings.class},
        };
        // The menu must have exactly these seven rows, in this order.
        assertEquals(rows.length, menu.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes LazyAdapter inflate each row afresh.
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(rows[i][0], ((android.widget.TextView) row.findViewById(R.id.list_big_title)).getText());
            assertEquals(rows[i][1], ((android.widget.TextView) row.findViewById(R.id.list_summary)).getText());
            // getNextStartedActivity takes the intent off the queue, so each check sees only the
            // screen started by its own tap.
            menu.performItemClick(row, i, i);
            assertEquals(((Class<?>) rows[i][2]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void job17_memberEntryScreenOpens() {
        MemberRegActivity reg = Robolectric.setupActivity(MemberRegActivity.class);
        // The registration screen only has to inflate; its content view holds one root.
        assertEquals(1, ((android.view.ViewGroup) reg.findViewById(android.R.id.content)).getChildCount());
    }
}
