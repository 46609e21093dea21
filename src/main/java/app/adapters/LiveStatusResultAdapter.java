/*
 * Binds a train's station-by-station running record to timeline rows showing scheduled and actual
 * times, departure delay, distance, platform and a day header, and highlights the row at the
 * position given to the constructor. Each row is a map of strings. getView inflates a row once,
 * caches its views in a LiveStatusResultViewHolder kept as the view tag, and rebinds them on each
 * call. Station codes become display names through a CoachListLoader created per adapter, with a
 * fallback to the bare code when that lookup throws. Rows other than the current one alternate
 * background and divider colours by position parity.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alorma.timeline.RoundTimelineView;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import database.CoachListLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveStatusResultAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * Created in the constructor from the activity and used in getView only for station-name
     * lookups.
     */
    public CoachListLoader stationDb = null;
    public ArrayList<HashMap<String, String>> data;
    public static LayoutInflater inflater;
    /**
     * Index of the row drawn as current; a value outside 0 to size-1 leaves every row
     * unhighlighted.
     */
    public int currentPosition;
    public SharedPreferences prefs;

    public LiveStatusResultAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int currentPosition) {
        this.data = data;
        this.activity = activity;
        this.currentPosition = currentPosition;
        stationDb = new CoachListLoader(activity);
        prefs = activity.getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Item and id are both the position itself, so getItem never hands out the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final LiveStatusResultViewHolder holder;

        if (convertView == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.live_status_result_row_rail, null);

            holder = new LiveStatusResultViewHolder();

            holder.dividerView = convertView.findViewById(R.id.divider);
            holder.dayLayout = (LinearLayout) convertView.findViewById(R.id.day_ll);
            holder.dataLayout = (LinearLayout) convertView.findViewById(R.id.data_ll);
            holder.stationText = (TextView) convertView.findViewById(R.id.station);
            holder.schArrText = (TextView) convertView.findViewById(R.id.sch_arr);
            holder.schDepText = (TextView) convertView.findViewById(R.id.sch_dep);
            holder.actArrText = (TextView) convertView.findViewById(R.id.act_arr);
            holder.actDepText = (TextView) convertView.findViewById(R.id.act_dep);
            holder.delayDepText = (TextView) convertView.findViewById(R.id.delay_dep);
            holder.distanceText = (TextView) convertView.findViewById(R.id.dist);
            holder.platformText = (TextView) convertView.findViewById(R.id.platform);
            holder.daysText = (TextView) convertView.findViewById(R.id.days);

            holder.timelineView = (RoundTimelineView) convertView.findViewById(R.id.timeline_img);
            holder.pointerImage = (ImageView) convertView.findViewById(R.id.pointer);

            convertView.setTag(holder);
        } else {
            holder = (LiveStatusResultViewHolder) convertView.getTag();
        }

        if (data.size() > 0) {
            // dayCnt is zero-based and parsed as an int, so a count of 0 is labelled "Day 1"; a
            // non-numeric value throws NumberFormatException here.
            int dayCnt = Integer.parseInt(data.get(position).get("dayCnt").trim());
            int day = dayCnt + 1;
            holder.daysText.setText("Day " + String.valueOf(day));
            // The day header shows on the first row and on any row whose dayCnt exceeds the
            // previous row's; counts 0, 0, 1, 1 show headers on rows 0 and 2 only.
            if (position <= 0) {
                holder.dayLayout.setVisibility(View.VISIBLE);
            } else {
                if (Integer.parseInt(data.get(position).get("dayCnt").trim()) > Integer.parseInt(data.get(position - 1).get("dayCnt").trim())) {
                    holder.dayLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.dayLayout.setVisibility(View.GONE);
                }
            }

            // Every row but the last, including row 0, uses timeline type 1; only the last uses
            // type 3.
            if ((position == (data.size() - 1))) {// last row
                holder.timelineView.setTimelineType(3);
            } else {// other rows
                holder.timelineView.setTimelineType(1);
            }

            // Exactly "00:00" after trimming marks a missing time: both arrival columns then show
            // SRC and both departure columns DST, for scheduled and actual values alike.
            if (data.get(position).get("schArrTime").trim().equalsIgnoreCase("00:00")) {
                holder.schArrText.setText("SRC");
            } else {
                holder.schArrText.setText(data.get(position).get("schArrTime").trim());
            }

            if (data.get(position).get("schDepTime").trim().equalsIgnoreCase("00:00")) {
                holder.schDepText.setText("DST");
            } else {
                holder.schDepText.setText(data.get(position).get("schDepTime").trim());
            }

            if (data.get(position).get("actArr").trim().equalsIgnoreCase("00:00")) {
                holder.actArrText.setText("SRC");
            } else {
                holder.actArrText.setText(data.get(position).get("actArr").trim());
            }

            if (data.get(position).get("actDep").trim().equalsIgnoreCase("00:00")) {
                holder.actDepText.setText("DST");
            } else {
                holder.actDepText.setText(data.get(position).get("actDep").trim());
            }

            // delayDep is read as whole minutes; any value other than "0" must parse as an int, or
            // parseInt below throws NumberFormatException.
            String delay = data.get(position).get("delayDep").trim();

            // Zero means no delay and is drawn as "-" in black.
            if (delay.equalsIgnoreCase("0")) {
                holder.delayDepText.setText("-");
                holder.delayDepText.setTextColor(ContextCompat.getColor(activity, R.color.black));
            } else if (delay.contains("-")) {
                delay = delay.replace("-", "");
                int delayTime = Integer.parseInt(delay);
                // Hours and minutes are zero-padded only when under 10, so 600 minutes prints
                // "10:00" and 6000 prints "100:00".
                int hr = delayTime / 60;
                int min = delayTime % 60;

                String strHr = String.valueOf(hr);
                String strMin = String.valueOf(min);
                if (hr < 10) {
                    strHr = "0" + strHr;
                }

                if (min < 10) {
                    strMin = "0" + strMin;
                }
                holder.delayDepText.setText("+" + strHr + ":" + strMin);
                holder.delayDepText.setTextColor(ContextCompat.getColor(activity, R.color.green));
            } else {
                int delayTime = Integer.parseInt(delay);
                int hr = delayTime / 60;
                int min = delayTime % 60;

                String strHr = String.valueOf(hr);
                String strMin = String.valueOf(min);
                if (hr < 10) {
                    strHr = "0" + strHr;
                }

                if (min < 10) {
                    strMin = "0" + strMin;
                }
                holder.delayDepText.setText("-" + strHr + ":" + strMin);
                holder.delayDepText.setTextColor(ContextCompat.getColor(activity, R.color.red));
            }

            // " Kms" is appended to the distance as given, with no check for a unit already
            // present.
            holder.distanceText.setText(data.get(position).get("distance").trim() + " Kms");

            // Any exception during the name lookup falls back to the trimmed code alone; otherwise
            // the row reads as the name followed by the code in brackets.
            try {
                holder.stationText.setText(stationDb.getStationName(data.get(position).get("stnCode").trim()) + " (" + data.get(position).get("stnCode").trim() + ")");
            } catch (Exception e) {
                holder.stationText.setText(data.get(position).get("stnCode").trim());
            }

            String platformNo = String.valueOf(data.get(position).get("pfNo").trim());
            // Platform "0" is treated as unknown and shown as "PF -".
            if (platformNo.equalsIgnoreCase("0")) {
                holder.platformText.setText("PF -");
            } else {
                holder.platformText.setText("PF " + platformNo);
            }


            // Colours are set on both branches because rows are recycled; the current row gets the
            // pulsing pointer, a white divider and a light-blue background.
            if (position == currentPosition) {
                try {
                    Animation pulse_anim = AnimationUtils.loadAnimation(activity, R.anim.pulse);
                    holder.pointerImage.startAnimation(pulse_anim);
                } catch (Exception e) {
                }
                holder.pointerImage.setVisibility(View.VISIBLE);
                holder.dividerView.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
                holder.dataLayout.setBackgroundColor(activity.getResources().getColor(R.color.vlightBlue));

            } else {
                try {
                    holder.pointerImage.clearAnimation();
                } catch (Exception e) {
                }
                holder.pointerImage.setVisibility(View.GONE);

                // Other rows stripe by parity: even positions are transparent with a light-gray
                // divider, and odd positions are light gray with a white divider.
                if (position % 2 == 0) {
                    holder.dataLayout.setBackgroundColor(Color.TRANSPARENT);
                    holder.dividerView.setBackgroundColor(activity.getResources().getColor(R.color.ultraLightGray_UltraLowlight));
                } else {
                    holder.dataLayout.setBackgroundColor(activity.getResources().getColor(R.color.ultraUltraLightGray));
                    holder.dividerView.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
                }
            }
        }

        return convertView;
    }


    /**
     * Holds a row's views after the first inflation so rebinding skips the lookups.
     */
    public static class LiveStatusResultViewHolder {
        public TextView stationText;
        public TextView distanceText;
        public TextView schArrText;
        public TextView schDepText;
        public TextView actArrText;
        public TextView actDepText;
        public TextView delayDepText;
        public TextView platformText;
        public LinearLayout dayLayout;
        public LinearLayout dataLayout;
        public TextView daysText;
        public View dividerView;
        public RoundTimelineView timelineView;
        public ImageView pointerImage;
    }
}
