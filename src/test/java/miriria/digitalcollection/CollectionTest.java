/*
 * Drives the deposit and withdrawal screen, the loan collection screen, the barcode scan result
 * and the print setting through Robolectric. The tests check toasts, the member and collection
 * tables, and the receipt intent that follows a save. Each test first logs in through the shared
 * Screens helpers. The private helpers pick a drop-down row, fill and save an entry, read a
 * balance and flip the print switch by pressing the real buttons, so the assertions see what the
 * app itself writes.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.Switch;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import miriria.digitalcollection.entities.CollectionDTO;

import static miriria.digitalcollection.Screens.app;
import static miriria.digitalcollection.Screens.column;
import static miriria.digitalcollection.Screens.login;
import static miriria.digitalcollection.Screens.nextStarted;
import static miriria.digitalcollection.Screens.sql;
import static miriria.digitalcollection.Screens.text;
import static miriria.digitalcollection.Screens.toast;
import static miriria.digitalcollection.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Before
    public void logIn() {
        login();
        // Takes the screen that login started off the queue, so later nextStarted checks only see
        // what the test's own saves start.
        nextStarted();
    }

    /** Picks the row with this text from the field's drop-down, as a tap on it does. */
    private static void pick(AutoCompleteTextView field, String rowText) {
        // The position stays -1 when no row matches, which the assert reports; with duplicate rows
        // the last match wins.
        int position = -1;
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (rowText.equals(field.getAdapter().getItem(i))) position = i;
        }
        assertTrue(rowText + " is offered", position >= 0);
        AdapterView.OnItemClickListener listener = field.getOnItemClickListener();
        // The item listener is called by hand with the row's view and position, since the headless
        // drop-down never shows a popup to tap. The parent is null, so this works only while the
        // screen's listener ignores it.
        listener.onItemClick(null, field.getAdapter().getView(position, null, null), position, position);
        field.setText(rowText);
    }

    private static void save(DailyCollectionActivity daily, String acNo, String amount, boolean deposit) {
        pick((AutoCompleteTextView) daily.findViewById(R.id.daily_coll_ac_no), acNo);
        type(daily, R.id.daily_coll_amt, amount);
        ((RadioButton) daily.findViewById(deposit ? R.id.daily_coll_dep : R.id.daily_coll_with)).setChecked(true);
        daily.findViewById(R.id.daily_coll_btn_save).performClick();
    }

    private static String balance(String acNo) {
        // Balances are compared as the stored text, so "272.0" and "222" are distinct strings.
        return column("select balance from member where accno = ?", acNo).get(0);
    }

    private static void setPrintBill(boolean on) {
        // A fresh Settings screen is opened each time, and the organisation name is typed again so
        // that saving stores it together with the switch.
        Settings settings = Robolectric.setupActivity(Settings.class);
        type(settings, R.id.org_name, "Janata Cooperative");
        ((Switch) settings.findViewById(R.id.printBill)).setChecked(on);
        settings.findViewById(R.id.btnset).performClick();
    }

    @Test
    public void job5_depositThenWithdrawMoveTheBalanceAndWaitToBeSent() {
        DailyCollectionActivity daily = Robolectric.setupActivity(DailyCollectionActivity.class);
        save(daily, "20000", "50", true);
        // The seeded member starts at 222. A deposit of 50 gives 272.0, and the withdrawal of 100
        // then gives 172.0.
        assertEquals("272.0", balance("20000"));
        save(daily, "20000", "100", false);
        assertEquals("172.0", balance("20000"));

        assertEquals(Arrays.asList("D|50.0|0", "W|100.0|0"),
                column("select txtype || '|' || amount || '|' || syncstatus from collection where accno = '20000' and collectorid = 'default' order by collectionid"));
        assertNull("no receipt screen while printing is off", nextStarted());

        // A large balance with cents checks that adding 1 keeps the decimals exactly: 987654.32 +
        // 1 must be stored as 987655.32.
        sql("update member set balance = '987654.32' where accno = '20000'");
        save(daily, "20000", "1", true);
        assertEquals("987655.32", balance("20000"));
    }

    @Test
    public void job5_badEntriesGiveTheirMessagesAndWriteNothing() {
        DailyCollectionActivity daily = Robolectric.setupActivity(DailyCollectionActivity.class);
        // Saving with nothing picked is rejected on the account number first.
        daily.findViewById(R.id.daily_coll_btn_save).performClick();
        assertEquals("A/C No is invalid", toast());

        pick((AutoCompleteTextView) daily.findViewById(R.id.daily_coll_ac_no), "20000");
        // The account is valid, but 1.2.3 does not parse as an amount.
        type(daily, R.id.daily_coll_amt, "1.2.3");
        daily.findViewById(R.id.daily_coll_btn_save).performClick();
        assertEquals("Give Amount in proper format", toast());

        // A typed unknown number with no pick passes the format checks but fails the account
        // lookup.
        type(daily, R.id.daily_coll_ac_no, "99999");
        type(daily, R.id.daily_coll_amt, "10");
        daily.findViewById(R.id.daily_coll_btn_save).performClick();
        assertEquals("Give Valid A/C to Deposit/Withdraw", toast());

        CollectionDTO undated = new CollectionDTO();
        undated.setACNo("20000");
        undated.setTxType("D");
        undated.setAmount(50);
        // A DTO saved directly without a date is refused with false.
        assertFalse(undated.Save(undated));

        // None of the four attempts may leave a collection row or move the seeded balance of 222.
        assertEquals(Collections.singletonList("0"), column("select count(*) from collection"));
        assertEquals("222", balance("20000"));
    }

    @Test
    public void job6_scanResultFillsTheMemberOrClearsTheFields() {
        // Registers an app that answers the scan intent, so IntentIntegrator finds a handler and
        // starts the scan for a result.
        Intent scanner = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo scannerApp = new ResolveInfo();
        scannerApp.activityInfo = new ActivityInfo();
        scannerApp.activityInfo.packageName = "com.google.zxing.client.android";
        scannerApp.activityInfo.name = "CaptureActivity";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(scanner, scannerApp);

        DailyCollectionActivity daily = Robolectric.setupActivity(DailyCollectionActivity.class);
        daily.findViewById(R.id.daily_coll_btn_coll).performClick();
        ShadowActivity.IntentForResult request = shadowOf(daily).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, request.requestCode);
        Intent scan = request.intent;
        assertEquals("com.google.zxing.client.android", scan.getPackage());

        // receiveResult runs the activity's result handling with the barcode text, as a real
        // scanner reply would.
        shadowOf(daily).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "20000"));
        assertEquals("Demo  Member", text(daily, R.id.daily_coll_ac_name));

        type(daily, R.id.daily_coll_amt, "40");
        // An unknown code clears the amount typed before as well as the name.
        shadowOf(daily).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "55555"));
        assertEquals("", text(daily, R.id.daily_coll_ac_name));
        assertEquals("", text(daily, R.id.daily_coll_amt));
        assertEquals("Account not found or bar code is damaged", toast());

        // The loan screen looks the same code up among loans, where 20000 has no row, so it shows
        // the same message and empty fields.
        LoanCollectionActivity loan = Robolectric.setupActivity(LoanCollectionActivity.class);
        loan.findViewById(R.id.daily_coll_btn_coll).performClick();
        Intent loanScan = shadowOf(loan).getNextStartedActivityForResult().intent;
        shadowOf(loan).receiveResult(loanScan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "20000"));
        assertEquals("Account not found or bar code is damaged", toast());
        assertEquals("", text(loan, R.id.daily_coll_ac_name));
        assertEquals("", text(loan, R.id.loan_amt));
    }

    @Test
    public void job7_loanCollectionIsWrittenOntoTheLoanAndItsReceiptPrinted() {
        // Seeds one open loan for the default collector: 42000.55 remaining, byajamount 350 and
        // gatabyaj 250, which the screen fills in after a pick.
        sql("insert into loancollection (date, time, daten, loanid, loaneename, samuha, antsamuha, contact, purpose,"
                + " loanamount, loandate, lastpaid, remainingloan, bhana, bhanana, gatabyaj, byajamount, collectorid)"
                + " values ('2081/01/01', '10:00', '2081/01/01', '5001', 'Maya Gurung', '3', '3A', '9841000011',"
                + " 'Goat farming', 50000, '2080/06/15', '2080/12/15', 42000.55, '0', '0', '250', 350, 'default')");
        setPrintBill(true);
        LoanCollectionActivity loan = Robolectric.setupActivity(LoanCollectionActivity.class);
        pick((AutoCompleteTextView) loan.findViewById(R.id.txtAcName), "Maya Gurung");
        assertEquals("5001", text(loan, R.id.txtLoanID));
        assertEquals("42000.55", text(loan, R.id.balance));
        assertEquals("Purpose: Goat farming", text(loan, R.id.purpose));
        // byajamount is shown as a number, 350.0, while gatabyaj is shown as stored, 250.
        assertEquals("350.0", text(loan, R.id.byaj_amt));
        assertEquals("250", text(loan, R.id.gata_byaj));

        loan.findViewById(R.id.daily_coll_btn_save).performClick();
        // A save without a picked loan amount is refused with this message.
        assertEquals("Give Valid Amount ", toast());

        pick((AutoCompleteTextView) loan.findViewById(R.id.txtAcName), "Maya Gurung");
        type(loan, R.id.loan_amt, "1000");
        loan.findViewById(R.id.daily_coll_btn_save).performClick();
        assertEquals("Data Addded Successfylly", toast());
        // The save updates the seeded loan row itself rather than adding one: 1000, 350 and 250
        // are written, with syncstatus 0.
        assertEquals(Collections.singletonList("1000.0|350.0|250.0|0"), column("select loan_amt_colln || '|' ||"
                + " byaj_amt_colln || '|' || gatabyaj_amt_colln || '|' || syncstatus from loancollection where loanid = '5001'"));

        // Printing is on, so the save also starts PrintActivity, with the receipt text and the
        // typed amount as extras.
        Intent receipt = shadowOf(loan).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), receipt.getComponent().getClassName());
        assertTrue(receipt.getStringExtra("data").contains("Loan Collected: NRs 1000"));
        assertEquals("1000", receipt.getStringExtra("amount"));

        pick((AutoCompleteTextView) loan.findViewById(R.id.txtAcName), "Maya Gurung");
        type(loan, R.id.loan_amt, "500");
        // With gatabyaj cleared, the second save stores 0.0 for it, and the collected amount is
        // replaced by 500 rather than added to 1000.
        type(loan, R.id.gata_byaj, "");
        loan.findViewById(R.id.daily_coll_btn_save).performClick();
        assertEquals("Data Addded Successfylly", toast());
        assertEquals(Collections.singletonList("500.0|0.0"), column("select loan_amt_colln || '|' ||"
                + " gatabyaj_amt_colln from loancollection where loanid = '5001'"));
    }

    @Test
    public void job14_settingsStoreTheNameAndThePrintSwitchThatSavesFollow() {
        setPrintBill(true);
        // Settings is opened again and saved untouched, so the stored name must survive a save of
        // the reloaded screen.
        Robolectric.setupActivity(Settings.class).findViewById(R.id.btnset).performClick();
        assertEquals("Janata Cooperative", android.preference.PreferenceManager.getDefaultSharedPreferences(app()).getString("orgname", ""));
        DailyCollectionActivity daily = Robolectric.setupActivity(DailyCollectionActivity.class);
        save(daily, "20000", "50", true);
        Intent receipt = shadowOf(daily).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), receipt.getComponent().getClassName());
        // The receipt carries the member name, the organisation name from settings and the amount
        // as typed, 50.
        assertTrue(receipt.getStringExtra("data").contains("Account Name: Demo  Member"));
        assertTrue(receipt.getStringExtra("data").contains("Janata Cooperative"));
        assertEquals("50", receipt.getStringExtra("amount"));

        setPrintBill(false);
        save(daily, "20000", "50", true);
        // With printing off, the same save starts nothing.
        assertNull(shadowOf(daily).getNextStartedActivity());
    }
}
