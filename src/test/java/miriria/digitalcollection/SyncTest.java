package miriria.digitalcollection;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miriria.util.LicManager;
import miriria.util.ServiceURL;
import officeserver.ActivationServer;
import officeserver.OfficeServer;

import static miriria.digitalcollection.Screens.app;
import static miriria.digitalcollection.Screens.column;
import static miriria.digitalcollection.Screens.html;
import static miriria.digitalcollection.Screens.login;
import static miriria.digitalcollection.Screens.nextStarted;
import static miriria.digitalcollection.Screens.sql;
import static miriria.digitalcollection.Screens.toast;
import static miriria.digitalcollection.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The office-server and activation-server stand-ins of stubs/server, reached on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path data;
    private OfficeServer office;

    @Before
    public void pointTheAppAtTheOfficeServer() throws Exception {
        data = folder.getRoot().toPath();
        for (String file : new String[]{"collectors.txt", "updatelog.sql"}) {
            Files.copy(Paths.get("stubs/server/data", file), data.resolve(file));
        }
        office = new OfficeServer(data);
        office.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        login("127.0.0.1", "");
    }

    @After
    public void stopOfficeServer() {
        office.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Object> offered(ListAdapter adapter) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        return items;
    }

    private static void unsentCollection(String amount) {
        sql("insert into collection (date, time, accno, txtype, amount, collectorid) values ('2081/01/05', '10:00', '20000', 'D', ?, 'default')", amount);
    }

    @Test
    public void job11_downloadLoadsTheServersMembersAndLoansAndClearsCollections() {
        unsentCollection("50");
        DataSyncActivity sync = Robolectric.setupActivity(DataSyncActivity.class);
        sync.findViewById(R.id.data_sync_btn_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Data Download Completed.", toast());

        DailyCollectionActivity daily = Robolectric.setupActivity(DailyCollectionActivity.class);
        assertEquals(Arrays.asList("30001", "30002", "40001"),
                offered(((AutoCompleteTextView) daily.findViewById(R.id.daily_coll_ac_no)).getAdapter()));
        LoanCollectionActivity loan = Robolectric.setupActivity(LoanCollectionActivity.class);
        assertEquals(Arrays.asList("Maya Gurung", "Krishna Magar"),
                offered(((AutoCompleteTextView) loan.findViewById(R.id.txtAcName)).getAdapter()));
        assertEquals(Arrays.asList("0"), column("select count(*) from collection"));
    }

    @Test
    public void job12_sendPostsEachUnsentCollectionAndMarksItSent() throws Exception {
        unsentCollection("50");
        unsentCollection("75");
        DataSyncActivity sync = Robolectric.setupActivity(DataSyncActivity.class);
        sync.findViewById(R.id.data_sync_btn_send).performClick();
        idle();
        assertEquals("Data Received: ", toast());

        List<String> received = Files.readAllLines(data.resolve("collections.txt"));
        assertEquals(2, received.size());
        assertTrue(received.get(0).contains("\"ACNo\":\"20000\"") && received.get(0).contains("\"Amount\":50.0"));
        assertTrue(received.get(1).contains("\"Amount\":75.0"));
        assertEquals(Arrays.asList("1", "1"), column("select syncstatus from collection"));
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        assertTrue(html(dashboard, R.id.dashboard_main_display).contains("<b>0</b> Record(s) are not sent"));
    }

    @Test
    public void job12_withTheServerDownTheCollectionsStayUnsent() {
        unsentCollection("50");
        office.stop();
        DataSyncActivity sync = Robolectric.setupActivity(DataSyncActivity.class);
        sync.findViewById(R.id.data_sync_btn_send).performClick();
        idle();
        assertEquals("Failed to Receive Data: ", toast());
        assertEquals(Arrays.asList("0"), column("select syncstatus from collection"));
    }

    @Test
    public void job13_collectorsFromTheServerCanLogIn() {
        LoginActivity loginScreen = Robolectric.setupActivity(LoginActivity.class);
        loginScreen.SyncCollectorsInfo();
        idle();
        assertEquals(Arrays.asList("default", "ram", "sita"), column("select collectorid from collector order by collectorid"));
        nextStarted();
        login("ram", "ram123");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void job18_theActivationServerRefusesAndNoLicenceIsWritten() throws Exception {
        ActivationServer activation = new ActivationServer();
        activation.start();
        try {
            ServiceURL.RemoteServerIP = "127.0.0.1";
            shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
            assertFalse(LicManager.IsValidLicense(app()));

            nextStarted();
            LicManager.CheckAppValidityAndPromptToActivate(app());
            Intent prompt = nextStarted();
            assertEquals(ActivateActivity.class.getName(), prompt.getComponent().getClassName());
            ActivateActivity activate = Robolectric.buildActivity(ActivateActivity.class, prompt).setup().get();
            type(activate, R.id.txtLicenceKey, "ABCD-1234-EFGH");
            activate.findViewById(R.id.btnActivate).performClick();
            idle();
            assertEquals("Activation failed. Check the licence key and try again.", toast());
            assertFalse(activate.isFinishing());
            assertFalse(new File(LicManager.filePath).exists());
            assertFalse(LicManager.IsValidLicense(app()));
        } finally {
            activation.stop();
        }
    }
}
