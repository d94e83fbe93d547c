/*
 * Fills a list from the static DashboardItemContent.ITEMS. On a tap it passes the item's id up to
 * the host activity, which decides how to show the detail.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import miriria.digitalcollection.defaultdata.DashboardItemContent;

/**
 * The list of dashboard items. A pick is handed to the activity through Callbacks.
 */
public class DashboardListFragment extends ListFragment {

    /**
     * Implemented by the activity that holds this list.
     */
    public interface Callbacks {
        void onItemSelected(String id);
    }

    private Callbacks mCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<DashboardItemContent.DashboardItem>(getActivity(),
                android.R.layout.simple_list_item_1, android.R.id.text1, DashboardItemContent.ITEMS));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes a host that lacks Callbacks fail here with ClassCastException, when the
        // fragment is attached rather than on the first tap.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // The position indexes ITEMS directly, which holds because the adapter was built over that
        // same list in the same order.
        mCallbacks.onItemSelected(DashboardItemContent.ITEMS.get(position).id);
    }
}
