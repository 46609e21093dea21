/*
 * Supplies station entries, each a "Name-Code" string, to an AdapterView and filters them by
 * substring. getView splits each entry at its last hyphen into a name and a code and caches the
 * two TextViews in a ViewHolder. ItemFilter copies the first list it sees into originalItems and
 * matches queries case-insensitively against that copy. publishResults then swaps the matches into
 * items, which getCount, getItem and getView all read.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.ArrayList;

public class TrainStationAdapter extends ArrayAdapter {
    public ArrayList<String> items;
    public static LayoutInflater inflater;
    public int itemResource;
    public Context context = null;
    public ItemFilter filter = new ItemFilter();
    public ArrayList<String> originalItems;


    public TrainStationAdapter(Context context, int itemResource, ArrayList<String> items) {
        // The superclass is given no item list; getCount, getItem and getView are overridden to
        // read items instead.
        super(context, itemResource);
        this.context = context;
        this.items = items;
        this.itemResource = itemResource;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(itemResource, null);

            holder = new ViewHolder();

            holder.code = (TextView) vi.findViewById(R.id.code);
            holder.station = (TextView) vi.findViewById(R.id.station);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        if (items.size() > 0) {
            // The item text is split at its last '-' into station name and code.
            holder.code.setText(items.get(position).trim().substring(items.get(position).trim().lastIndexOf("-") + 1, items.get(position).trim().length()).trim());
            holder.station.setText(items.get(position).trim().substring(0, items.get(position).trim().lastIndexOf("-")).trim());
        }
        return vi;
    }

    @Override
    public String getItem(int i) {
        return items.get(i);
    }

    public static class ViewHolder {
        public TextView code, station;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public class ItemFilter extends Filter {
        /**
         * Guards the one-time copy into originalItems and the read of that copy for empty queries.
         */
        public Object lock = new Object();

        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken on the first filter call only. Later searches always match
            // against that first list, never against the narrowed items.
            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList<String>(items);
                }
            }


            // A null or empty query returns the snapshot list itself, not a copy, so the full
            // station list comes back.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<String> list;
                synchronized (lock) {
                    list = originalItems;
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching is a contains test on lowercased text, so the query "JUN" matches
                // "Central Junction-CJ".
                String prefixString = prefix.toString().toLowerCase();


                ArrayList<String> array = new ArrayList<String>();
                for (String value : originalItems) {
                    String valueText = value.toLowerCase();

                    if (valueText.contains(prefixString)) {
                        array.add(value);
                    }

                }

                results.values = array;
                results.count = array.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values != null) {
                // items now points at the result list, so getCount and getView read only the
                // matches.
                items = ((ArrayList<String>) results.values);

            } else {
                items = null;

            }

            // Zero matches invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


}
