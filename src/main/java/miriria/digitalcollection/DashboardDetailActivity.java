package miriria.digitalcollection;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows one dashboard item's detail on its own, for screens too small to show it beside the list.
 */
public class DashboardDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_detail);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString(DashboardDetailFragment.ARG_ITEM_ID,
                    getIntent().getStringExtra(DashboardDetailFragment.ARG_ITEM_ID));
            DashboardDetailFragment fragment = new DashboardDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dashboard_detail_container, fragment)
                    .commit();
        }
    }
}
