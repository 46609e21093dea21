/*
 * Binds a RecyclerView timetable, one row per stop in list order. Each row is a map of strings,
 * and onBindViewHolder copies seven of its values into the text views that the view holder found
 * when the row was inflated. The list is read on every bind, so rows must not be removed without
 * notifying the adapter.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.HashMap;
import java.util.List;

/**
 * Timetable rows, one per stop, read from each map by the keys "station", "arrival",
 * "departure", "distance_str", "halt", "platform" and "day".
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

    public Activity activity;
    public List<HashMap<String, String>> rows;

    public ScheduleAdapter(Activity activity, List<HashMap<String, String>> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the activity's inflater and is not attached here; RecyclerView
        // attaches it itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.schedule_row_rail, parent, false);
        return new ScheduleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        // Position must be below rows.size(), which getItemCount reports.
        HashMap<String, String> row = rows.get(position);
        holder.stationText.setText(row.get("station"));
        holder.arrivalText.setText(row.get("arrival"));
        holder.departureText.setText(row.get("departure"));
        // The unit is appended in code, so "distance_str" holds only the number; a missing key
        // shows "null km" through string concatenation.
        holder.distanceText.setText(row.get("distance_str") + " km");
        holder.haltText.setText(row.get("halt"));
        holder.platformText.setText(row.get("platform"));
        holder.dayText.setText(row.get("day"));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Looks up the seven text views once per inflated row, so binding a recycled row only sets
     * texts.
     */
    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        public TextView stationText;
        public TextView arrivalText;
        public TextView departureText;
        public TextView distanceText;
        public TextView haltText;
        public TextView platformText;
        public TextView dayText;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            stationText = itemView.findViewById(R.id.sch_station);
            arrivalText = itemView.findViewById(R.id.sch_arrival);
            departureText = itemView.findViewById(R.id.sch_departure);
            distanceText = itemView.findViewById(R.id.sch_distance);
            haltText = itemView.findViewById(R.id.sch_halt);
            platformText = itemView.findViewById(R.id.sch_platform);
            dayText = itemView.findViewById(R.id.sch_day);
        }
    }
}
