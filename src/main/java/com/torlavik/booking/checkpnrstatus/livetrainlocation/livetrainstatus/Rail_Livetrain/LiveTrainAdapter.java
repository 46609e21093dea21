/*
 * Binds a RecyclerView with one row per DaysSchedule, in list order. Each bind fills the station
 * texts, colours the marker by comparing the row's position with index, highlights any station
 * whose code matches curStn, and rebuilds the list of intermediate stations as new TextViews.
 * Station names come from a local database opened in the constructor; when it could not be opened,
 * codes are shown in place of names. The position-based colouring and the code-based highlight are
 * computed separately, so they can mark different rows.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.ArrayList;

/**
 * Live-status rows, one per main station: name, code, actual and scheduled times, kilometres,
 * platform and day, with the intermediate stations up to the next main station listed below.
 * Rows before index are passed, the row at index is where the train is (or the last main station
 * before it), and the station whose code equals curStn is marked.
 */
public class LiveTrainAdapter extends RecyclerView.Adapter<LiveTrainAdapter.LiveTrainViewHolder> {

    /**
     * Marker colours: grey for rows before index, green for the row at index, blue for rows after
     * it.
     */
    public static final int COLOR_PASSED = Color.parseColor("#9E9E9E");
    public static final int COLOR_CURRENT = Color.parseColor("#2E7D32");
    public static final int COLOR_AHEAD = Color.parseColor("#1565C0");
    /**
     * Background of the row whose code matches curStn; every other row is white.
     */
    public static final int COLOR_CURRENT_ROW = Color.parseColor("#E8F5E9");

    public Context context;
    public ArrayList<DaysSchedule> days;
    /**
     * The code of the station where the train is; matched without regard to case.
     */
    public String curStn;
    /** Codes of every station of the route, in order. */
    public String[] codes;
    /**
     * Position of the row where the train is; with index 3, rows 0 to 2 are passed, row 3 is
     * current and rows from 4 on are ahead.
     */
    public int index;
    /**
     * Stays null when opening the database throws, and stationName checks for that.
     */
    public MyDatabase2 stationDb;

    public LiveTrainAdapter(Context context, ArrayList<DaysSchedule> days, String curStn, String[] codes, int index) {
        this.context = context;
        this.days = days;
        this.curStn = curStn;
        this.codes = codes;
        this.index = index;
        try {
            stationDb = new MyDatabase2(context);
        } catch (Exception e) {
            // Without the station database the rows show codes only.
            e.printStackTrace();
        }
    }

    /**
     * The station name from the local database, or the code itself when it is not found.
     */
    public String stationName(String code) {
        // Stays empty when there is no database or no code, which leads to the fallback below.
        String name = "";
        if (stationDb != null && code != null) {
            name = stationDb.stationName(code);
        }
        // The code is the fallback: an unknown "ABC" shows "ABC", and a null code shows "null"
        // through String.valueOf.
        return name.isEmpty() ? String.valueOf(code) : name;
    }

    public boolean isCurrent(String code) {
        // Both sides must be non-null; "ndls" and "NDLS" match.
        return code != null && curStn != null && code.equalsIgnoreCase(curStn);
    }

    @Override
    public LiveTrainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_train_row_rail, parent, false);
        return new LiveTrainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LiveTrainViewHolder holder, int position) {
        DaysSchedule item = days.get(position);
        // The highlight depends on the code matching curStn, not on the position.
        boolean here = isCurrent(item.station_code);

        holder.nameText.setText(stationName(item.station_code));
        holder.codeText.setText(item.station_code);
        // A null distance1 shows as "null km" through string concatenation.
        holder.kmText.setText(item.distance1 + " km");
        holder.arrivalText.setText("Arr " + item.actual_arrival_time);
        holder.schArrivalText.setText("Sch " + item.sch_arrival_time);
        holder.departureText.setText("Dep " + item.actual_departure_time);
        holder.schDepartureText.setText("Sch " + item.sch_departure_time);
        holder.platformText.setText("PF " + item.platform);
        holder.dayText.setText("Day " + item.day_count);

        // With index 2, position 1 gets COLOR_PASSED, 2 COLOR_CURRENT and 5 COLOR_AHEAD.
        int color = position < index ? COLOR_PASSED : (position == index ? COLOR_CURRENT : COLOR_AHEAD);
        holder.marker.setBackgroundColor(color);
        holder.hereText.setVisibility(here ? View.VISIBLE : View.GONE);
        // Both branches set a colour, so a recycled row never keeps the highlight of the row it
        // showed before.
        holder.rowLayout.setBackgroundColor(here ? COLOR_CURRENT_ROW : Color.WHITE);

        // Holders are reused, so the child views of the row bound earlier must be cleared before
        // new ones are added.
        holder.childLayout.removeAllViews();
        // A null or empty childList hides the area, so no gap is left.
        if (item.childList == null || item.childList.isEmpty()) {
            holder.childLayout.setVisibility(View.GONE);
        } else {
            holder.childLayout.setVisibility(View.VISIBLE);
            for (ChildStations child : item.childList) {
                // A plain TextView is made in code for each child on every bind; nothing inflated
                // is reused.
                TextView childText = new TextView(holder.itemView.getContext());
                StringBuilder text = new StringBuilder();
                text.append(stationName(child.stCode)).append(" (").append(child.stCode).append(")");
                // The distance part is left out when the route gives none.
                if (child.distance != null) {
                    text.append("  ").append(child.distance).append(" km");
                }
                if (isCurrent(child.stCode)) {
                    // A train at an intermediate station is marked on the child line, not through
                    // the row's hereText.
                    text.append("  - Train is here");
                    childText.setTypeface(Typeface.DEFAULT_BOLD);
                    childText.setTextColor(COLOR_CURRENT);
                } else {
                    // Children of rows before index are grey; children of the row at index and
                    // later rows are dark grey.
                    childText.setTextColor(position < index ? COLOR_PASSED : Color.DKGRAY);
                }
                childText.setText(text.toString());
                // Text size is in scaled pixels, so it follows the user's font-size setting.
                childText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.childLayout.addView(childText);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the number of main stations; intermediate stations do not add rows.
        return days.size();
    }

    /**
     * Finds every view of a row once, when the row is inflated.
     */
    public static class LiveTrainViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rowLayout;
        public View marker;
        public TextView nameText;
        public TextView codeText;
        public TextView kmText;
        public TextView arrivalText;
        public TextView schArrivalText;
        public TextView departureText;
        public TextView schDepartureText;
        public TextView platformText;
        public TextView dayText;
        public TextView hereText;
        public LinearLayout childLayout;

        public LiveTrainViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.live_row);
            marker = itemView.findViewById(R.id.live_marker);
            nameText = itemView.findViewById(R.id.live_station_name);
            codeText = itemView.findViewById(R.id.live_station_code);
            kmText = itemView.findViewById(R.id.live_km);
            arrivalText = itemView.findViewById(R.id.live_arrival);
            schArrivalText = itemView.findViewById(R.id.live_sch_arrival);
            departureText = itemView.findViewById(R.id.live_departure);
            schDepartureText = itemView.findViewById(R.id.live_sch_departure);
            platformText = itemView.findViewById(R.id.live_platform);
            dayText = itemView.findViewById(R.id.live_day);
            hereText = itemView.findViewById(R.id.live_here);
            childLayout = itemView.findViewById(R.id.live_child_list);
        }
    }
}
