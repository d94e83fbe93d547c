/*
 * Detail pane for one dashboard menu entry: the item id in the fragment arguments selects a
 * DashboardItem. Three of the option labels start DashboardActivity, DailyCollectionActivity or
 * DataSyncActivity instead of drawing anything. Any other label is shown as text.
 */
package miriria.digitalcollection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import miriria.digitalcollection.defaultdata.DashboardItemContent;

public class DashboardDetailFragment extends Fragment {
    public static final String ARG_ITEM_ID = "item_id";
    private DashboardItemContent.DashboardItem mItem;
    private WebView webView;

    public DashboardDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here, so the fragment has to be created with
        // setArguments, as DashboardListActivity does.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            mItem = DashboardItemContent.ITEM_MAP.get(getArguments().getString(ARG_ITEM_ID));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // For the three labels that start another activity, the view stays null and the fragment
        // shows nothing.
        View rootView = null;
        if (mItem != null) {
            if(mItem.option=="Dashboard"){
                Intent intent = new Intent(getActivity(),DashboardActivity.class);
                startActivity(intent);
            }
            else if(mItem.option=="Collection"){
                Intent intent = new Intent(getActivity(),DailyCollectionActivity.class);
                startActivity(intent);
            }
            else if(mItem.option=="Data SYNC"){
                Intent intent = new Intent(getActivity(),DataSyncActivity.class);
                startActivity(intent);

            }
            else {
                rootView = inflater.inflate(R.layout.fragment_dashboard_detail, container, false);
                ((TextView) rootView.findViewById(R.id.dashboard_detail)).setText(mItem.option);
            }
        }
        else {
            // With no matching item, the dashboard layout is reused and filled with a fixed HTML
            // message instead of collection data.
            rootView = inflater.inflate(R.layout.activity_dashboard, container, false);
            webView = (WebView) rootView.findViewById(R.id.dashboard_main_display);
            webView.loadData("<html><body>You scored <b>192</b> points.</body></html>", "text/html", null);
        }

        return rootView;
    }
}
