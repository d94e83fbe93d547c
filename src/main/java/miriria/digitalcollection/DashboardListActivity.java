/*
 * Hosts the dashboard list and sends a selected item id either to a DashboardDetailFragment in the
 * same window, when the layout has a detail container, or to DashboardDetailActivity.
 */
package miriria.digitalcollection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class DashboardListActivity extends FragmentActivity
        implements DashboardListFragment.Callbacks {
    private boolean mTwoPane;
    public static DashboardListActivity objCurrentList = null;
    public static DashboardListActivity  getCurrObject(){
        return objCurrentList;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_list);
        // Two-pane mode depends only on whether the loaded layout includes the detail container;
        // otherwise mTwoPane stays false.
        if (findViewById(R.id.dashboard_detail_container) != null) {
            mTwoPane = true;
        }
    }

    @Override
    public void onItemSelected(String id) {
        if (mTwoPane) {
            Bundle arguments = new Bundle();
            arguments.putString(DashboardDetailFragment.ARG_ITEM_ID, id);
            DashboardDetailFragment fragment = new DashboardDetailFragment();
            fragment.setArguments(arguments);
            // Replacing the fragment, rather than adding one, keeps only one detail fragment in
            // the container.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.dashboard_detail_container, fragment)
                    .commit();

        } else {
            // In single-pane mode the id goes to the detail activity under the same key the
            // fragment reads.
            Intent detailIntent = new Intent(this, DashboardDetailActivity.class);
            detailIntent.putExtra(DashboardDetailFragment.ARG_ITEM_ID, id);
            startActivity(detailIntent);
        }
    }
}
