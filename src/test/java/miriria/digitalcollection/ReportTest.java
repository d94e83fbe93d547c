package miriria.digitalcollection;

import android.os.Environment;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static miriria.digitalcollection.Screens.html;
import static miriria.digitalcollection.Screens.login;
import static miriria.digitalcollection.Screens.nextStarted;
import static miriria.digitalcollection.Screens.sql;
import static miriria.digitalcollection.Screens.toast;
import static miriria.digitalcollection.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private static final String DAY = "2081/01/05";

    @Before
    public void logIn() {
        login();
        nextStarted();
    }

    private static void collection(String date, String txType, double amount, double lamount, int syncStatus) {
        sql("insert into collection (date, time, accno, txtype, amount, lamount, collectorid, syncstatus, issum)"
                + " values (?, '10:00', '20000', ?, ?, ?, 'default', ?, 'N')", date, txType, amount, lamount, syncStatus);
    }

    private static void loanCollection(String loanId, double loan, double byaj, double gatabyaj) {
        sql("insert into loancollection (date, time, daten, loanid, loaneename, samuha, antsamuha, contact, purpose,"
                + " loanamount, loandate, lastpaid, remainingloan, bhana, bhanana, gatabyaj, collectorid,"
                + " loan_amt_colln, byaj_amt_colln, gatabyaj_amt_colln) values (?, '10:00', ?, ?, 'Loanee', '1', '1A',"
                + " '98', 'Shop', 1000, '2080/01/01', '2080/12/01', 900, '0', '0', '0', 'default', ?, ?, ?)",
                DAY, DAY, loanId, loan, byaj, gatabyaj);
    }

    private static ReportCollectionActivity report(String collector, String date) {
        ReportCollectionActivity report = Robolectric.setupActivity(ReportCollectionActivity.class);
        Spinner collectors = (Spinner) report.findViewById(R.id.rpt_coll_spin_collectors);
        for (int i = 0; i < collectors.getCount(); i++) {
            if (collector.equals(collectors.getItemAtPosition(i))) collectors.setSelection(i);
        }
        type(report, R.id.rpt_coll_txt_date, date);
        return report;
    }

    @Test
    public void job4_dashboardShowsTodayTheWholeTotalAndTheUnsentCount() {
        collection(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), "D", 50, 0, 0);
        collection("2080/12/30", "D", 30, 0, 1);
        String html = html(Robolectric.setupActivity(DashboardActivity.class), R.id.dashboard_main_display);
        assertTrue(html.contains("total collection<br><b>NRS:50</b>"));
        assertTrue(html.contains("Total Cash Collected yet. <br><b>NRS:80</b>"));
        assertTrue(html.contains("<b>1</b> Record(s) are not sent to server yet"));
    }

    @Test
    public void job8_savingsAndLoanReportsForACollectorAndDate() {
        collection(DAY, "D", 100, 20, 0);
        collection(DAY, "W", 30, 5, 0);
        collection("2081/01/06", "D", 999, 0, 0);
        loanCollection("5001", 1000, 100, 50);
        loanCollection("5002", 500, 40, 10);
        ReportCollectionActivity report = report("default", DAY);

        report.findViewById(R.id.rpt_statement_btn_go).performClick();
        String savings = html(report, R.id.report_statement_webview);
        assertTrue(savings.contains("Total Balance: <b>95.0</b>"));
        assertTrue(savings.contains("<td><b>30.0</b></td><td><b>100.0</b></td><td><b>25.0</b></td><td><b>95.0</b></td>"));

        report.findViewById(R.id.get_loan_collection).performClick();
        String loans = html(report, R.id.report_statement_webview);
        assertTrue(loans.contains("Total Balance: <b>1700.0</b>"));
        assertTrue(loans.contains("<td>1</td>    <td>5001</td>"));
        assertTrue(loans.contains("<td>2</td>    <td>5002</td>"));
        assertTrue(loans.contains("<td><b>1700.0</b></td>"));
    }

    @Test
    public void job8_job9_noCollectorChosenGivesItsMessage() {
        ReportCollectionActivity report = report(" -- Select -- ", DAY);
        for (int button : new int[]{R.id.rpt_statement_btn_go, R.id.get_loan_collection,
                R.id.rpt_statement_btn_export2, R.id.rpt_statement_btn_export3}) {
            report.findViewById(button).performClick();
            assertEquals("Select at least collector or Date", toast());
        }
    }

    @Test
    public void job9_exportsWriteOneCsvLineARow() throws Exception {
        collection(DAY, "D", 100, 20, 0);
        collection(DAY, "W", 30, 5, 0);
        loanCollection("5001", 1000, 100, 50);
        ReportCollectionActivity report = report("default", DAY);
        File folder = new File(Environment.getExternalStorageDirectory(), "aerocoll");

        report.findViewById(R.id.rpt_statement_btn_export2).performClick();
        assertEquals("Data Exported", toast());
        List<String> savings = Files.readAllLines(new File(folder, "aerocolldata_default_2081_01_05.csv").toPath());
        assertEquals("\"SN\",\"AC\",\"DR\",\"CR\",\"LnCr\",\"Date\",\"Collector\"", savings.get(0));
        assertEquals(Arrays.asList("\"1\",\"20000\",\"0.0\",\"100.0\",\"20\",\"2081/01/05\",\"default\"",
                "\"2\",\"20000\",\"30.0\",\"0.0\",\"5\",\"2081/01/05\",\"default\""), savings.subList(2, 4));

        report.findViewById(R.id.rpt_statement_btn_export3).performClick();
        List<String> loans = Files.readAllLines(new File(folder, "aerocoll_Loan_data_default_2081_01_05.csv").toPath());
        assertEquals(Arrays.asList("\"SN\",\"loanid\",\"loanamount\",\"gatabyaj\",\"byajamount\",\"Date\",\"Collector\"",
                "\"1\",\"5001\",\"1000\",\"50\",\"100\",\"2081/01/05\",\"default\""), loans);

        type(report, R.id.rpt_coll_txt_date, "2081/01/09");
        report.findViewById(R.id.rpt_statement_btn_export2).performClick();
        assertEquals("No Data to export", toast());
        report.findViewById(R.id.rpt_statement_btn_export3).performClick();
        assertEquals("No Data to export", toast());
        assertFalse(new File(folder, "aerocolldata_default_2081_01_09.csv").exists());
    }

    @Test
    public void job10_statementRunsTheBalanceAndShowsTheAddress() {
        sql("update member set address = ? where accno = ?", "Ward 4, Bhaktapur", "20000");
        collection(DAY, "D", 100, 0, 0);
        collection(DAY, "W", 30, 0, 0);
        collection(DAY, "D", 50, 0, 0);
        StatementActivity statement = Robolectric.setupActivity(StatementActivity.class);

        statement.findViewById(R.id.rpt_statement_btn_go).performClick();
        assertEquals("Give A/C to get statement", toast());
        type(statement, R.id.rpt_statement_txt_acno, "55555");
        statement.findViewById(R.id.rpt_statement_btn_go).performClick();
        assertEquals("A/C is not valid.", toast());

        type(statement, R.id.rpt_statement_txt_acno, "20000");
        statement.findViewById(R.id.rpt_statement_btn_go).performClick();
        String html = html(statement, R.id.report_statement_webview);
        assertTrue(html.contains("Address:Ward 4, Bhaktapur <br/>"));
        assertTrue(html.contains("<td>100.0</td>   <td>100.0</td>"));
        assertTrue(html.contains("<td>30.0</td>   <td></td>   <td>70.0</td>"));
        assertTrue(html.contains("<b>Closing Balance</b></td><td><b>120.0</b>"));
        assertTrue(html.contains("Total Balance: <b>120.0</b>"));
    }
}
