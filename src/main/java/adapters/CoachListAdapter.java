/*
 * Feeds a ListView with one row per coach type, taken from two arrays read at the same index. The
 * row count and getItem come from names alone, and getView puts abbreviations[position] and
 * names[position] into the two text views of a row layout. A row is inflated only when the list
 * has no recycled row to hand back.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

/**
 * Coach types of the seat map list: the abbreviation and the full name, from two parallel
 * arrays.
 */
public class CoachListAdapter extends BaseAdapter {

    public Activity activity;
    public String[] names;
    public String[] abbreviations;

    public CoachListAdapter(Activity activity, String[] names, String[] abbreviations) {
        this.activity = activity;
        this.names = names;
        this.abbreviations = abbreviations;
    }

    @Override
    public int getCount() {
        // Only names sets the count, so abbreviations needs at least as many entries or getView
        // throws ArrayIndexOutOfBoundsException.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the layout, so only its two texts are replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.coach_list_row_rail, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.coach_abb)).setText(abbreviations[position]);
        ((TextView) convertView.findViewById(R.id.coach_name)).setText(names[position]);
        return convertView;
    }
}
