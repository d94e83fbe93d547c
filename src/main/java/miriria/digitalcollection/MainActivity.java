/*
 * Builds the main menu after login. It shows a list of rows, each a map with title, summary and
 * tag keys, through LazyAdapter, adding a Configuration row only when EnvrionmentVars.USERROLE is
 * "Admin". A tap reads the title text back from the tapped row's view and starts the activity
 * whose branch matches that text. The match is on the displayed string, so a title here and the
 * string in its branch must stay identical, or the tap does nothing.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import miriria.util.EnvrionmentVars;

public class MainActivity extends Activity {
    ListView lst;
    LazyAdapter adapter;
    private String[] menuItems = {"Dashborad", "Daily Collection", "Search Member", "Data SYNC"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Rows are added in the order they should appear; each row gets a new map because the list
        // holds references to them.
        ArrayList<HashMap<String, String>> mainList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", "Dashboard");
        map.put("summary", "See the basic statistics of the system");
        map.put("tag", "D");
        mainList.add(map);
        map = new HashMap<String, String>();
        map.put("title", "Daily Collection");
        map.put("summary", "Entry of Deposit and Withdraw");
        map.put("tag", "E");
        mainList.add(map);
        map = new HashMap<String, String>();
        map.put("title", "Loan Collection");
        map.put("summary", "Entry of Loan Collection");
        map.put("tag", "L");
        mainList.add(map);
        map = new HashMap<String, String>();
        map.put("title", "Collection Reports");
        map.put("summary", "Search the collection");
        map.put("tag", "R");
        mainList.add(map);
        map = new HashMap<String, String>();
        map.put("title", "Statement");
        map.put("summary", "Statement of A/C");
        // Two rows share the tag "R" and three share "S"; routing ignores the tag and uses only
        // the title.
        map.put("tag", "R");
        mainList.add(map);
        map = new HashMap<String, String>();
        map.put("title", "Data SYNC");
        map.put("summary", "Data Synchronization");
        map.put("tag", "S");
        mainList.add(map);
        map = new HashMap<String, String>();
        map.put("title", "Settings");
        map.put("summary", "Set the name");
        map.put("tag", "S");
        mainList.add(map);
        // Putting the constant first means a null role just hides the entry instead of throwing.
        if ("Admin".equals(EnvrionmentVars.USERROLE)) {
            map = new HashMap<String, String>();
            map.put("title", "Configuration");
            map.put("summary", "Setting of the application");
            map.put("tag", "S");
            mainList.add(map);
        }
        lst = (ListView) findViewById(R.id.lst_main_menu);
        adapter = new LazyAdapter(MainActivity.this, mainList);
        lst.setAdapter(adapter);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The title is read from the row's list_big_title view, not from mainList by
                // position.
                TextView _listBigTitle = (TextView) view.findViewById(R.id.list_big_title);
                String choosenItem = _listBigTitle.getText().toString();

                // Branches are checked in order; a title with no matching branch, such as
                // Configuration, falls through and starts nothing.
                if (choosenItem.equals("Main")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                } else if (choosenItem.equals("Dashboard")) {
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);
                } else if (choosenItem.equals("Member Entry")) {
                    Intent intent = new Intent(getApplicationContext(), MemberRegActivity.class);
                    startActivity(intent);
                } else if (choosenItem.equals("Statement")) {
                    Intent intent = new Intent(getApplicationContext(), StatementActivity.class);
                    startActivity(intent);
                } else if (choosenItem.equals("Daily Collection")) {
                    Intent intent = new Intent(getApplicationContext(), DailyCollectionActivity.class);
                    startActivity(intent);
                } else if (choosenItem.equals("Collection Reports")) {
                    Intent intent = new Intent(getApplicationContext(), ReportCollectionActivity.class);
                    startActivity(intent);
                } else if (choosenItem.equals("Data SYNC")) {
                    Intent intent = new Intent(getApplicationContext(), DataSyncActivity.class);
                    startActivity(intent);
                } else if (choosenItem.equals("Main")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                } else if (choosenItem.equals("Settings")) {
                    // Settings here is an activity class in this package, started like the other
                    // screens.
                    Intent intent = new Intent(getApplicationContext(), Settings.class);
                    startActivity(intent);
                } else if (choosenItem.equals("Loan Collection")) {
                    // "Loan Collection" is the last branch, so any unmatched title ends here with
                    // no action.
                    Intent intent = new Intent(getApplicationContext(), LoanCollectionActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

}
