/*
 * Adapts a list of string maps to menu rows. The adapter keeps the list it was handed, so later
 * changes to that list show after a refresh, and each row's id is simply its position.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the main menu: each shows the map's "title" in large text with its "summary" below.
 */
public class LazyAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater;

    public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.data = data;
        inflater = activity.getLayoutInflater();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Only a null convertView inflates list_row, with attachToRoot false because the list adds
        // the row itself. Recycled rows are refilled in place.
        if (row == null) {
            row = inflater.inflate(R.layout.list_row, parent, false);
        }
        // A missing "title" or "summary" key gives null, and a TextView shows null text as empty.
        HashMap<String, String> item = data.get(position);
        ((TextView) row.findViewById(R.id.list_big_title)).setText(item.get("title"));
        ((TextView) row.findViewById(R.id.list_summary)).setText(item.get("summary"));
        return row;
    }
}
