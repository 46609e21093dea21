/*
 * Shows station platform rows and narrows them with a case-insensitive substring search on station
 * name. The constructor keeps the caller's list as the displayed items and copies its contents
 * into allItems, which each filter call then starts from. filter rewrites items in place and
 * notifies the list view, and getView reads only from items.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlatformDetailsAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<HashMap<String, String>> items;
    public ArrayList<HashMap<String, String>> allItems;

    public PlatformDetailsAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        // The copy is taken once, so rows added to the caller's list after construction are
        // dropped on the next filter call.
        allItems = new ArrayList<>();
        this.context = context;
        this.items = items;
        allItems.addAll(items);
    }

    public void filter(String filterTxt) {
        // This clears the very list object the caller passed in, so the caller's list is emptied
        // and refilled too.
        items.removeAll(items);
        // An empty filter restores every row; otherwise each row whose stationName contains the
        // text is kept in its original order, so "cen" matches "Central Jn". Every row needs a
        // stationName, or toLowerCase throws.
        if (filterTxt.length() != 0) {
            for (int i = 0; i < allItems.size(); i++) {
                if (allItems.get(i).get("stationName").toLowerCase().contains(filterTxt.toLowerCase())) {
                    items.add(allItems.get(i));
                    System.out.println("MATCHED:: Numbers::" + allItems.get(i).get("stationName") + " matches " + filterTxt);
                }
            }
        } else {
            items.addAll(allItems);
        }
        // Needed so the attached list view re-reads getCount and redraws with the new items.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PlatformDetailsViewHolder holder;

        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_platform_details_rail, null);

            holder = new PlatformDetailsViewHolder();
            holder.stationNameText = (TextView) convertView.findViewById(R.id.station_name);
            holder.platformText = (TextView) convertView.findViewById(R.id.platform_no);
            holder.arrivalText = (TextView) convertView.findViewById(R.id.arr);
            holder.departureText = (TextView) convertView.findViewById(R.id.dep);

            convertView.setTag(holder);
        } else {
            holder = (PlatformDetailsViewHolder) convertView.getTag();
        }


        if (items.size() > 0) {
            holder.stationNameText.setText(items.get(position).get("stationName"));
            holder.platformText.setText(items.get(position).get("platform"));
            holder.arrivalText.setText(items.get(position).get("arrivalTime"));
            holder.departureText.setText(items.get(position).get("departureTime"));
        }

        return convertView;
    }

    public static class PlatformDetailsViewHolder {
        public TextView stationNameText;
        public TextView platformText;
        public TextView arrivalText;
        public TextView departureText;
    }
}
