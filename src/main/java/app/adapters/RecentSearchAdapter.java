/*
 * Lists recent train searches, each held as an inner list of strings read by fixed index: entries
 * 1 and 2 are source and destination, and entries 3 to 5 are day, month and year. getView reuses
 * row views through a ViewHolder tag and fills in a date line and a route line.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.ArrayList;

public class RecentSearchAdapter extends BaseAdapter {
    public ArrayList<ArrayList<String>> searches;
    public static LayoutInflater inflater;
    public Activity activity;

    public RecentSearchAdapter(Activity activity, ArrayList<ArrayList<String>> searches) {

        this.activity = activity;
        this.searches = searches;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item_findtrains_recentsearch_rail, null);

            holder = new ViewHolder();

            holder.date = (TextView) vi.findViewById(R.id.date);
            holder.srcDst = (TextView) vi.findViewById(R.id.src_dst);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        if (searches.size() > 0) {
            // Every inner list must hold at least six entries, because index 5 is read; index 0 is
            // not used here.
            String day = searches.get(i).get(3);
            String month = searches.get(i).get(4);
            String year = searches.get(i).get(5);

            // A day of "ZZ" marks a search without a date.
            if (day.equalsIgnoreCase("ZZ")) {
                holder.date.setVisibility(View.GONE);
            } else {
                holder.date.setVisibility(View.VISIBLE);
                // The stored parts are joined with hyphens in day, month, year order exactly as
                // stored, with no parsing or padding.
                holder.date.setText(day + "-" + month + "-" + year);
            }

            // Shown in the form "<source> to <destination>".
            holder.srcDst.setText(searches.get(i).get(1) + " to " + searches.get(i).get(2));
        }

        return vi;
    }

    @Override
    public int getCount() {
        return searches.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView date, srcDst;

    }
}
