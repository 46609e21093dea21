/*
 * Binds a list of station maps to rows that show a train's running status along a vertical
 * timeline, highlighting the row flagged as the current station. The list passed to the
 * constructor is held by reference and read on every getView call, so changes to it show once the
 * list view refreshes. getView inflates a row once and caches its child views in a
 * LiveStatusViewHolder stored as the view tag. For non-empty data, it sets each styled property on
 * both branches of every condition, so state left by a recycled row is overwritten.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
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

import com.alorma.timeline.RoundTimelineView;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveStatusAdapter extends BaseAdapter {

    public Activity activity;
    public ArrayList<HashMap<String, String>> data;
    /**
     * Text for the live status banner on the current row; a blank or whitespace-only value hides
     * the banner instead.
     */
    public String strCurrStn;
    public HashMap<String, String> map;
    /**
     * Static, so every instance shares it; it is reassigned from the activity each time a new row
     * is inflated.
     */
    public static LayoutInflater inflater;

    public LiveStatusAdapter(Activity activity, ArrayList<HashMap<String, String>> runningStatusList, String strCurrStn) {
        this.activity = activity;
        data = runningStatusList;
        this.strCurrStn = strCurrStn;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed: getItem returns null and getItemId returns 0, so rows are
        // identified by position only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LiveStatusViewHolder holder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children looked up once; later calls reuse the holder from the tag and skip the
        // findViewById calls.
        if (convertView == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.livestatus_listitem_2_rail, null);

            holder = new LiveStatusViewHolder();
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.row_ll);
            holder.bottomSpaceLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom_space);
            holder.liveStatusLayout = (LinearLayout) convertView.findViewById(R.id.live_status_ll);
            holder.stationNameText = (TextView) convertView.findViewById(R.id.lslv_station_name);
            holder.dayText = (TextView) convertView.findViewById(R.id.lslv_day);
            holder.arrivalText = (TextView) convertView.findViewById(R.id.lslv_act_arrival);
            holder.departureText = (TextView) convertView.findViewById(R.id.lslv_act_dep);
            holder.platformText = (TextView) convertView.findViewById(R.id.lslv_platform);
            holder.liveStatusText = (TextView) convertView.findViewById(R.id.live_status);
            holder.timelineView = (RoundTimelineView) convertView.findViewById(R.id.timeline_img);
            holder.pointerImage = (ImageView) convertView.findViewById(R.id.pointer);

            convertView.setTag(holder);
        } else {
            holder = (LiveStatusViewHolder) convertView.getTag();
        }

        if (data.size() > 0) {
            // A single-item list takes this branch, because position 0 is tested before the
            // last-row check, so that row gets timeline type 0 and no bottom spacer.
            if (position == 0) {
                // first row
                holder.timelineView.setTimelineType(0);
                holder.bottomSpaceLayout.setVisibility(View.GONE);
            } else if ((position == (data.size() - 1))) {
                // last row
                holder.timelineView.setTimelineType(3);
                holder.bottomSpaceLayout.setVisibility(View.VISIBLE);
            } else {
                // other rows
                holder.timelineView.setTimelineType(1);
                holder.bottomSpaceLayout.setVisibility(View.GONE);
            }


            // Every map needs an "isCurStn" value, since a null would throw from equalsIgnoreCase;
            // "true" in any case marks the current station.
            if (data.get(position).get("isCurStn").equalsIgnoreCase("true")) {
                // Loading and starting the pulse are wrapped so a failure only drops the
                // animation; the pointer is still made visible below.
                try {
                    Animation pulse_anim = AnimationUtils.loadAnimation(activity, R.anim.pulse);
                    holder.pointerImage.startAnimation(pulse_anim);
                } catch (Exception e) {
                }
                holder.pointerImage.setVisibility(View.VISIBLE);
                holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.vlightBlue));

                if (strCurrStn.trim().equalsIgnoreCase("")) {
                    holder.liveStatusLayout.setVisibility(View.GONE);
                } else {
                    holder.liveStatusLayout.setVisibility(View.VISIBLE);
                    holder.liveStatusText.setText(strCurrStn);
                }
            } else {
                // Every highlight is undone here, including a running pulse, because a recycled
                // view may have been the current-station row before.
                holder.liveStatusLayout.setVisibility(View.GONE);
                try {
                    holder.pointerImage.clearAnimation();
                } catch (Exception e) {
                }
                holder.pointerImage.setVisibility(View.GONE);
                holder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
            }


            // String.valueOf turns a missing map value into the text "null", which is why the
            // arrival and departure checks compare against "null" as well as "00:00".
            String strStationName = String.valueOf(data.get(position).get("stnName"));
            String strDay = String.valueOf(data.get(position).get("day")).trim();
            String strArr = String.valueOf(data.get(position).get("arr")).trim();
            String strDep = String.valueOf(data.get(position).get("dep")).trim();

            holder.stationNameText.setText(strStationName);
            holder.dayText.setText(strDay);
            // Example: an arr of "00:00" or a missing one shows SRC, a dep of "00:00" or a missing
            // one shows DST, and any other value such as "14:25" is shown as given.
            if (strArr.equalsIgnoreCase("00:00") || strArr.equalsIgnoreCase("null")) {
                holder.arrivalText.setText("SRC");
            } else {
                holder.arrivalText.setText(strArr);
            }

            if (strDep.equalsIgnoreCase("00:00") || strDep.equalsIgnoreCase("null")) {
                holder.departureText.setText("DST");
            } else {
                holder.departureText.setText(strDep);
            }

            String status = String.valueOf(data.get(position).get("status")).trim();
            // Only statuses containing "Delayed by" fill the platform column: the phrase is
            // removed and the rest kept, so "Delayed by 10 min" becomes " 10 min" with its leading
            // space, while any other status shows "-".
            if (status.contains("Delayed by")) {
                status = status.replace("Delayed by", "");
                holder.platformText.setText(status);
            } else {
                holder.platformText.setText("-");
            }


        } else {
            holder.stationNameText.setText("-");
            holder.dayText.setText("-");
            holder.arrivalText.setText("-");
            holder.departureText.setText("-");
            holder.platformText.setText("-");
        }
        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row is rebound without repeated lookups.
     */
    public static class LiveStatusViewHolder {

        public LinearLayout rowLayout;
        public LinearLayout bottomSpaceLayout;
        public LinearLayout liveStatusLayout;
        public TextView stationNameText;
        public TextView dayText;
        public TextView arrivalText;
        public TextView departureText;
        public TextView platformText;
        public TextView liveStatusText;
        public RoundTimelineView timelineView;
        public ImageView pointerImage;
    }
}
