/*
 * Renders a train route as timeline rows, one per station map, showing arrival, departure, halt,
 * distance, platform and a day label with an optional day marker. The public key constants name
 * the map fields getView reads, so other code can fill the maps with the same names. Each value is
 * normalised before display: placeholder words become short labels, bare numbers gain units and
 * non-ASCII characters in station names are blanked. getView inflates a row once, caches its views
 * in a RouteResultViewHolder held as the tag, and rebinds them on every call.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alorma.timeline.RoundTimelineView;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.HashMap;
import java.util.List;

public class RouteResultAdapter extends BaseAdapter {
    public Activity activity;
    public SharedPreferences prefs;
    public List<HashMap<String, String>> items;
    public static LayoutInflater inflater;

    /**
     * Every row map must hold all eight keys below; each value is dereferenced, so a missing one
     * throws NullPointerException in getView.
     */
    public static final String STATION_KEY="station";
    public static final String DEPARTURE_KEY="departure";
    public static final String ARRIVAL_KEY="arrival";
    public static final String HALT_KEY="halt";
    public static final String DISTANCE_KEY="distance_str";
    public static final String PLATFORM_KEY="platform";
    public static final String DAY_KEY="day";
    public static final String DAY_POINTER_KEY="day_pointer";

    public RouteResultAdapter(Activity activity, List<HashMap<String, String>> items) {
        this.items = items;
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RouteResultViewHolder holder;
        if (convertView == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_routeresult_rail, null);

            holder = new RouteResultViewHolder();
            holder.dayPointerLayout = (LinearLayout) convertView.findViewById(R.id.day_ll);
            holder.stationText = (TextView) convertView.findViewById(R.id.station);
            holder.arrivalText = (TextView) convertView.findViewById(R.id.arr);
            holder.departureText = (TextView) convertView.findViewById(R.id.dep);
            holder.haltText = (TextView) convertView.findViewById(R.id.halt);
            holder.distanceText = (TextView) convertView.findViewById(R.id.dist);
            holder.platformText = (TextView) convertView.findViewById(R.id.platform);
            holder.dayText = (TextView) convertView.findViewById(R.id.days);
            holder.timelineView = (RoundTimelineView) convertView.findViewById(R.id.timeline_img);

            convertView.setTag(holder);
        } else {
            holder = (RouteResultViewHolder) convertView.getTag();
        }

        if (items.size() > 0) {
            // The day is shown as parsed, with no offset, and must be an integer or parseInt
            // throws; the day marker shows only when day_pointer equals "show" in any case.
            int day = Integer.parseInt(items.get(position).get(DAY_KEY).trim());
            holder.dayText.setText("Day " + String.valueOf(day));
            if (items.get(position).get(DAY_POINTER_KEY).trim().equalsIgnoreCase("show")) {
                holder.dayPointerLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dayPointerLayout.setVisibility(View.GONE);
            }

            // Every row but the last, including the first, uses timeline type 1; the last uses 3.
            if ((position == (items.size() - 1))) {// last row
                holder.timelineView.setTimelineType(3);
            } else {// other rows
                holder.timelineView.setTimelineType(1);
            }
            // Only "Source" for arrival and "destination" for departure, in any case, become SRC
            // and DST; other values pass through trimmed.
            if (items.get(position).get(ARRIVAL_KEY).trim().equalsIgnoreCase("Source")) {
                holder.arrivalText.setText("SRC");
            } else {
                holder.arrivalText.setText(items.get(position).get(ARRIVAL_KEY).trim());
            }

            if (items.get(position).get(DEPARTURE_KEY).trim().equalsIgnoreCase("destination")) {
                holder.departureText.setText("DST");
            } else {
                holder.departureText.setText(items.get(position).get(DEPARTURE_KEY).trim());
            }

            String halt = items.get(position).get(HALT_KEY).trim();

            // A halt of "null" or "-" shows "-". A value containing ':', 'h' or 'm' is taken to
            // carry its own unit, and a bare number gains " m", so "5" shows "5 m" while "0:05" is
            // unchanged.
            if (halt == null || halt.equalsIgnoreCase("null") || halt.equalsIgnoreCase("-")) {
                holder.haltText.setText("-");
            } else {
                if (halt.contains(":") || halt.contains("h") || halt.contains("m")) {
                    holder.haltText.setText(items.get(position).get(HALT_KEY).trim());
                } else {
                    holder.haltText.setText(items.get(position).get(HALT_KEY).trim() + " m");
                }
            }

            // Each non-ASCII character is replaced by one space, so the name keeps its length.
            holder.stationText.setText(items.get(position).get(STATION_KEY).replaceAll("[^\\p{ASCII}]", " "));

            String dist = items.get(position).get(DISTANCE_KEY).trim();

            // Only "Km", "km" or "KM" inside the value count as a unit; otherwise " Kms" is
            // appended, so "120" becomes "120 Kms".
            if (dist.contains("Km") || dist.contains("km") || dist.contains("KM")) {
                holder.distanceText.setText(dist);
            } else {
                holder.distanceText.setText(dist + " Kms");
            }

            String platform = items.get(position).get(PLATFORM_KEY).trim();
            // The literal text "null" marks an unknown platform and shows "PF -".
            if (platform == null || platform.equalsIgnoreCase("null")) {
                holder.platformText.setText("PF -");
            } else {
                holder.platformText.setText("PF " + items.get(position).get(PLATFORM_KEY).trim());
            }

        }


        return convertView;
    }

    public static class RouteResultViewHolder {
        public TextView arrivalText;
        public LinearLayout dayPointerLayout;
        public TextView dayText;
        public TextView departureText;
        public TextView distanceText;
        public TextView haltText;
        public TextView platformText;
        public TextView stationText;
        public RoundTimelineView timelineView;
    }
}
