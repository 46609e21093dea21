/*
 * Binds a list of train rows, each a map from string keys to string values, to row views in an
 * Android list, and opens follow-up screens from each row. getView inflates or reuses a row layout
 * and fills in the name, running days, times, station codes, speed, distance, duration and pantry
 * icon. It also attaches click handlers for live status, route and a "more options" dialog. filter
 * and replaceData rebuild trainList in place and call notifyDataSetChanged; filter searches
 * fullList, a snapshot taken on its first call. Every click handler reads trainList at its
 * captured index when clicked, and passes data on as intent extras or as the "traincode" and
 * "src5" preference entries.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.ads.AdBootstrap;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_LiveTrainStatusActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_RouteResultActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_CoachLocatorDetailsActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_PlatformEnquiryDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Rows live in trainList and are addressed only by list index. getCount and getView read it, and
 * filter and replaceData rewrite its contents without replacing the list object.
 */
public class TrainResultAdapter extends BaseAdapter
{
    /**
     * Used as the context for inflating, reading resources and colors, building dialogs and
     * creating intents.
     */
    public Activity activity;
    /**
     * Each KEY_ constant is a map key that getView or a click handler reads from a row. A row that
     * lacks a key read with equals, concat, replace or trim throws there, and the catch in getView
     * leaves the rest of that row unbound. The keys must match the row builder's spelling exactly,
     * including KEY_ARRIVAL's value.
     */
    public static final String KEY_DEPARTURE ="departure";
    public static final String KEY_DATE = "date";
    public static final String KEY_DISTANCE = "distance_str";
    public static final String KEY_TIME = "time";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_TRAIN_CODE = "traincode";
    public static final String KEY_DST_CODE = "dstcode";
    public static final String KEY_SRC_CODE = "srccode";
    public static final String KEY_CLASS = "class";
    public static final String KEY_TRAVEL = "travel";
    public static final String KEY_ARRIVAL="arrivel";
    public static final String KEY_STATION_NAME = "stationname";

    /**
     * Each class key holds a value that getView compares with "green" on the branch for rows whose
     * fare list is empty.
     */
    public static final String KEY_COLOR_1A = "color_1a";
    public static final String KEY_COLOR_2A = "color_2a";
    public static final String KEY_COLOR_3A = "color_3a";
    public static final String KEY_COLOR_CC = "color_cc";
    public static final String KEY_COLOR_FC = "color_fc";
    public static final String KEY_COLOR_SL = "color_sl";
    public static final String KEY_COLOR_2S = "color_2s";
    public static final String KEY_COLOR_3E = "color_3e";

    /**
     * Each day key holds a value that getView compares with "green" to pick the color of that
     * day's label.
     */
    public static final String KEY_SUN = "Sun";
    public static final String KEY_FRI = "Fri";
    public static final String KEY_SAT = "Sat";
    public static final String KEY_THU = "Thu";
    public static final String KEY_WED = "Wed";
    public static final String KEY_TUE = "Tue";
    public static final String KEY_MON = "Mon";

    public static final String KEY_MONTH = "month";
    /**
     * Holds the fares as one comma-separated string, which getView splits into holder.fareList.
     */
    public static final String KEY_FARES = "fares";
    public static final String KEY_PANTRY = "pantry";
    /**
     * The constructor copies the caller's rows into this list with addAll, so later adds or
     * removes on the caller's list don't change it. The row maps themselves are shared, not
     * copied.
     */
    public List<HashMap<String, String>> trainList = new ArrayList<>();
    /**
     * Static, so it is shared by every adapter instance, and each constructor overwrites it with
     * the inflater of its own activity.
     */
    public static LayoutInflater layoutInflater;
    public FragmentManager fragmentManager;
    /**
     * Opened by a fixed name in private mode. getView reads "link_search_train" from it, and the
     * route and schedule handlers write "traincode" and "src5".
     */
    public SharedPreferences preferences;

    /**
     * True until a filter() call copies the current rows into fullList; replaceData sets it again.
     */
    public Boolean firstFilter=true;
    /**
     * Every exception is swallowed here. For example, a null data list throws at addAll, which
     * leaves trainList empty and fragmentManager and preferences unassigned; the static
     * layoutInflater keeps whatever value it had before.
     */
    public TrainResultAdapter(Activity activity, List<HashMap<String, String>> data, FragmentManager fragmentManager)
    {
        try
        {
            this.activity = activity;
            trainList.addAll(data);
            this.fragmentManager = fragmentManager;
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            preferences=activity.getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
        }
        catch (Exception e){}

    }

    /**
     * Counts only the rows currently shown, so after filter() it is the number of matches, not the
     * number of rows loaded.
     */
    public int getCount() {

            return trainList.size();

    }

    /**
     * Returns the position itself, boxed as an Integer, not the row map; code that needs the row
     * must index trainList directly.
     */
    public Object getItem(int position) {

            return position;

    }

    public long getItemId(int position) {
            return position;
    }
    /**
     * Drops the snapshot filter() took, so its next call searches the new rows.
     */
    public  void replaceData(List<HashMap<String, String>> newTrainList)
    {
        // removeAll with the list itself as the argument empties it, the same as clear().
        trainList.removeAll(trainList);
        trainList.addAll(newTrainList);
        // Empties the old snapshot so that the next filter() call copies the new rows into
        // fullList, instead of appending them after the rows that were replaced.
        fullList.removeAll(fullList);
        firstFilter=true;
        System.out.println("DATA:=- :: " + trainList.size()+" = "+newTrainList.size());
        notifyDataSetChanged();
    }

    /**
     * A scratch buffer for matches that filter() empties at the start of each call; its contents
     * then become trainList.
     */
    public List<HashMap<String, String>> filteredList = new ArrayList<>();
    /**
     * The unfiltered rows that filter() searches. They are captured on the first call after
     * construction or after replaceData, and stay fixed until then.
     */
    public List<HashMap<String, String>> fullList = new ArrayList<>();
    /**
     * Builds "stationname - traincode" for each row, then trims and lowercases it and keeps the
     * row if the text contains filterString as given. For example, "Rajdhani Exp" with "12301"
     * becomes "rajdhani exp - 12301": the query "exp" matches it, but "Exp" does not, because the
     * query is not lowercased. An empty query matches every row. A null query throws at length().
     */
    public void filter(String filterString)
    {
        // The first call keeps a copy of the unfiltered rows to filter against later.
        if(firstFilter)
        {
            fullList.addAll(trainList);
            firstFilter=false;
        }
        else
            trainList.addAll(fullList);
        int textLength = filterString.length();
        filteredList.removeAll(filteredList);

        for (int i = 0; i < fullList.size(); i++)
        {
            // A missing key yields the Java string "null" when concatenated, so such a row is
            // still searched, as "null - 12301" for example.
            String from=fullList.get(i).get("stationname");
            String train_no=fullList.get(i).get("traincode");
            String trainName = (from + " - " + train_no).trim().toLowerCase();

            // Text shorter than the query cannot contain it, so such rows are skipped before
            // calling contains.
            if (textLength <= trainName.length()) {
                if (trainName.contains(filterString)) {
                    filteredList.add(fullList.get(i));

                }
            }
        }
        // The visible rows become exactly the matches, in the same order as fullList.
        trainList.removeAll(trainList);
        trainList.addAll(filteredList);
        notifyDataSetChanged();
    }

    /**
     * Stored as the row view's tag, so a recycled view keeps its more_options and pantry
     * references without looking them up again. Its fare fields are only overwritten on some
     * binds, so a reused holder can keep values from the row it showed before.
     */
    public static class TrainRowHolder {
        public LinearLayout moreOptions;
        public ImageView pantryIcon;
        public String firstFare, secondFare, seventhFare, thirdFare, eighthFare, fourthFare, fifthFare, sixthFare;
        /**
         * Replaced by a fresh list on every bind that reaches the split of the fares string.
         */
        public ArrayList<String> fareList = new ArrayList<>();
    }
    @SuppressLint("WrongConstant")
    public View getView(final int position, View convertView, ViewGroup parent)
    {
            View vi = convertView;
            TrainRowHolder holder;

        if (convertView == null)
        {
            try
            {
                // Inflated without a parent view, so the view is returned directly rather than
                // attached to the list.
                vi = layoutInflater.inflate(R.layout.trainresult_row_new_rail, null);
                holder = new TrainRowHolder();
                holder.moreOptions = vi.findViewById(R.id.more_options);
                holder.pantryIcon = vi.findViewById(R.id.pantry);
                vi.setTag(holder);
            }
            catch (Exception e)
            {
                return vi;
            }
        } else  holder = (TrainRowHolder) vi.getTag();

        // Declared outside the try so that the binding block below can use them after the lookups
        // succeed.
        TextView trainname,arrival_code,departure_code,train_route_code,arr,dep,sunday,monday,tuesday,wednesday,thursday,friday,saturday,speed,km,hr;
        try
            {
                trainname = (TextView) vi.findViewById(R.id.trainname);
                monday = (TextView) vi.findViewById(R.id.mon);
                tuesday = (TextView) vi.findViewById(R.id.tue);
                wednesday = (TextView) vi.findViewById(R.id.wed);
                thursday = (TextView) vi.findViewById(R.id.thu);
                friday = (TextView) vi.findViewById(R.id.fri);
                saturday = (TextView) vi.findViewById(R.id.sat);
                arrival_code=(TextView) vi.findViewById(R.id.arr_code);
                departure_code=(TextView) vi.findViewById(R.id.dep_code);
                train_route_code=(TextView) vi.findViewById(R.id.route);
                arr=(TextView) vi.findViewById(R.id.arr);
                dep=(TextView) vi.findViewById(R.id.dep);
                sunday = (TextView) vi.findViewById(R.id.sun);
                speed = vi.findViewById(R.id.speed);
                km = vi.findViewById(R.id.distance);
                hr = vi.findViewById(R.id.time);
            }
            catch (Exception e)
            {
                return vi;
            }
            try
            {
                TextView live_status = (TextView) vi.findViewById(R.id.Live_Status);

                // The handler captures the bound position and reads trainList when clicked, so it
                // uses whatever row is at that index at click time.
                live_status.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SimpleDateFormat format=new SimpleDateFormat("dd MMM yyyy");
                        Intent intent = new Intent(activity, Rail_LiveTrainStatusActivity.class);
                        // Sends "stationname - traincode" as "src", the same as the dialog's live
                        // status option.
                        intent.putExtra("src", trainList.get(position).get(KEY_STATION_NAME) + " - " + trainList.get(position).get(KEY_TRAIN_CODE));

                        v.getContext().startActivity(intent);
                    }
                });
                // Hands the row to the route screen through preferences, not an intent extra.
                // commit() writes synchronously, so the value is stored before startActivity runs.
                // The separator here is "-" without spaces, while the dialog's schedule option
                // writes " - ".
                train_route_code.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent=new Intent(activity,Rail_RouteResultActivity.class);
                       
                        preferences.edit().putString("traincode",trainList.get(position).get(KEY_STATION_NAME)+"-"+trainList.get(position).get(KEY_TRAIN_CODE)).commit();
                        System.out.println("tranin;;;;;;;;;;;;;;"+trainList.get(position).get(KEY_TRAIN_CODE));
                        v.getContext().startActivity(intent);

                    }
                });

                // Shows the same "stationname - traincode" text that filter() searches and the
                // click handlers pass on.
                trainname.setText((trainList.get(position).get(KEY_STATION_NAME) + " - " + trainList.get(position).get(KEY_TRAIN_CODE)));

                // A day whose value is exactly "green" gets the yellow_theme color, and any other
                // value gets gray_txt_color. Each day is set on every bind, so a recycled view
                // never keeps the previous row's color.
                if ((trainList.get(position).get(KEY_MON)).equals("green"))
                    monday.setTextColor(activity.getResources().getColor(R.color.yellow_theme));
                else
                    monday.setTextColor(activity.getResources().getColor(R.color.gray_txt_color));

                if ((trainList.get(position).get(KEY_TUE)).equals("green"))
                    tuesday.setTextColor(activity.getResources().getColor(R.color.yellow_theme));
                else
                    tuesday.setTextColor(activity.getResources().getColor(R.color.gray_txt_color));

                if ((trainList.get(position).get(KEY_WED)).equals("green"))
                    wednesday.setTextColor(activity.getResources().getColor(R.color.yellow_theme));
                else
                    wednesday.setTextColor(activity.getResources().getColor(R.color.gray_txt_color));

                if ((trainList.get(position).get(KEY_THU)).equals("green"))
                    thursday.setTextColor(activity.getResources().getColor(R.color.yellow_theme));
                else
                    thursday.setTextColor(activity.getResources().getColor(R.color.gray_txt_color));

                if ((trainList.get(position).get(KEY_FRI)).equals("green"))
                    friday.setTextColor(activity.getResources().getColor(R.color.yellow_theme));
                else
                    friday.setTextColor(activity.getResources().getColor(R.color.gray_txt_color));

                if ((trainList.get(position).get(KEY_SAT)).equals("green"))
                    saturday.setTextColor(activity.getResources().getColor(R.color.yellow_theme));
                else
                    saturday.setTextColor(activity.getResources().getColor(R.color.gray_txt_color));

                if ((trainList.get(position).get(KEY_SUN)).equals("green"))
                    sunday.setTextColor(activity.getResources().getColor(R.color.yellow_theme));
                else
                    sunday.setTextColor(activity.getResources().getColor(R.color.gray_txt_color));

                dep.setText(trainList.get(position).get(KEY_DEPARTURE));
                arr.setText(trainList.get(position).get(KEY_ARRIVAL));
                departure_code.setText(trainList.get(position).get(KEY_SRC_CODE));
                arrival_code.setText((trainList.get(position).get(KEY_DST_CODE)));
                // A null fares value throws here and skips everything below, including the
                // more-options handler and the pantry icon.
                String fares = trainList.get(position).get(KEY_FARES);
                // Splits on commas together with any spaces around them, so "100 , 200,300" gives
                // [100, 200, 300]. Java drops trailing empty strings, so "," gives an empty list
                // and "" gives one empty entry.
                holder.fareList = new ArrayList<>(Arrays.asList(fares.split("\\s*,\\s*")));


                // The branch depends only on the split result: a fares string made only of commas
                // and spaces takes this branch, and any other non-null string takes the else
                // branch.
                if (holder.fareList == null || holder.fareList.size() == 0)
                {
                  holder.moreOptions.setOnClickListener(new OptionsDialogListener(position));
                    preferences.getString("link_search_train", "").contains("api.indianrails.in");

                    boolean color_1a = trainList.get(position).get(KEY_COLOR_1A).equals("green");
                    boolean color_2a = trainList.get(position).get(KEY_COLOR_2A).equals("green");
                    boolean color_3a = trainList.get(position).get(KEY_COLOR_3A).equals("green");
                    boolean color_cc = trainList.get(position).get(KEY_COLOR_CC).equals("green");
                    boolean color_fc = trainList.get(position).get(KEY_COLOR_FC).equals("green");
                    boolean color_sl = trainList.get(position).get(KEY_COLOR_SL).equals("green");
                    boolean color_2s = trainList.get(position).get(KEY_COLOR_2S).equals("green");
                    boolean color_3e = trainList.get(position).get(KEY_COLOR_3E).equals("green");

                    // Appends units to the raw values; for example speed "80" becomes "80 Km/hr"
                    // and time "5.30" becomes "5:30 Hrs", because replace swaps every '.' for ':'.
                    speed.setText(trainList.get(position).get(KEY_SPEED).concat(" Km/hr").trim());
                    km.setText(trainList.get(position).get(KEY_DISTANCE).concat(" Km").trim());
                    hr.setText(trainList.get(position).get(KEY_TIME).replace(".", ":").concat(" Hrs").trim());

                    String Pantry = trainList.get(position).get(KEY_PANTRY);
                    Pantry.equals("1");
                }
                else
                {
                    // A non-empty fare list gets AltOptionsDialogListener in place of
                    // OptionsDialogListener.
                    holder.moreOptions.setOnClickListener(new AltOptionsDialogListener( position));

                    // Unless the stored "link_search_train" value contains the substring tested
                    // here, the first eight fares are copied into the holder. A list with fewer
                    // than eight entries throws IndexOutOfBoundsException, which the catch below
                    // handles, so speed, distance, time and the pantry icon are then left unbound.
                    if (!preferences.getString("link_search_train", "").contains("api.indianrails.in")) {
                        holder.firstFare = holder.fareList.get(0);
                        holder.secondFare = holder.fareList.get(1);
                        holder.thirdFare = holder.fareList.get(2);
                        holder.eighthFare = holder.fareList.get(7);
                        holder.fourthFare = holder.fareList.get(3);
                        holder.fifthFare = holder.fareList.get(4);
                        holder.sixthFare = holder.fareList.get(5);
                        holder.seventhFare = holder.fareList.get(6);

                    }
                    speed.setText(trainList.get(position).get(KEY_SPEED).concat(" Km/hr").trim());
                    km.setText(trainList.get(position).get(KEY_DISTANCE).concat(" Km").trim());
                    hr.setText(trainList.get(position).get(KEY_TIME).replace(".", ":").concat(" Hrs").trim());

                    String Pantry = trainList.get(position).get(KEY_PANTRY);
                    // "1" shows R.drawable.pantry. Any other value shows
                    // R.drawable.no_pantry. A missing key throws and is caught below.
                    if (Pantry.equals("1"))
                        holder.pantryIcon.setImageResource(R.drawable.pantry);
                    else holder.pantryIcon.setImageResource(R.drawable.no_pantry);
                }
            }
            catch (Exception e)
            {
                return vi;
            }
         return vi;

    }

    /**
     * Opens a dialog with four options: schedule, live status, coach locator and platform. Each
     * option listener dismisses the dialog first and then starts its screen after an interstitial
     * ad. position is fixed when getView binds the row, while the row data is read from trainList
     * at click time.
     */
    private class OptionsDialogListener implements View.OnClickListener {
        private final int position;

        public OptionsDialogListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View view) {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_train_result_options_rail);
            // Makes the window background transparent, so only the dialog layout's own background
            // shows.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(activity.getResources().getString(R.string.more_options));
            LinearLayout coach_locator = (LinearLayout) dialog.findViewById(R.id.dialog_coach_locator);
            LinearLayout live_status = (LinearLayout) dialog.findViewById(R.id.dialog_live_status);
            LinearLayout schedule = (LinearLayout) dialog.findViewById(R.id.dialog_schedule);
            LinearLayout platform = (LinearLayout) dialog.findViewById(R.id.dialog_platforn);
            schedule.setOnClickListener(new ScheduleOptionListener(dialog));
            live_status.setOnClickListener(new LiveStatusOptionListener(dialog));
            coach_locator.setOnClickListener(new CoachLocatorOptionListener(dialog));
            platform.setOnClickListener(new PlatformOptionListener(dialog));
            dialog.show();

        }

        /**
         * Writes the row's "stationname - traincode" under both "src5" and "traincode", then
         * starts the route screen with no extras. Each value is written by its own editor and
         * commit.
         */
        private class ScheduleOptionListener implements View.OnClickListener {
            private final Dialog dialog;

            public ScheduleOptionListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, Rail_RouteResultActivity.class);
                preferences.edit().putString("src5", (trainList.get(position).get(KEY_STATION_NAME) + " - " + trainList.get(position).get(KEY_TRAIN_CODE))).commit();
                preferences.edit().putString("traincode", (trainList.get(position).get(KEY_STATION_NAME) + " - " + trainList.get(position).get(KEY_TRAIN_CODE))).commit();
                try {
                    // A failure from showInterstitialThenStart is rethrown unchecked, so it reaches the
                    // click handler instead of being ignored.
                    AdBootstrap.interstitialManager.showInterstitialThenStart(activity,intent);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * Starts the live status screen with the row text as the "src" extra, like the row's own
         * live status link, but after an interstitial ad.
         */
        private class LiveStatusOptionListener implements View.OnClickListener {
            private final Dialog dialog;

            public LiveStatusOptionListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
                Intent intent = new Intent(activity, Rail_LiveTrainStatusActivity.class);
                // Sends the full "stationname - traincode" text, as the live status link on the
                // row itself does.
                intent.putExtra("src", trainList.get(position).get(KEY_STATION_NAME) + " - " + trainList.get(position).get(KEY_TRAIN_CODE));
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(activity, intent);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * Uses everything after the last '-' in "stationname - traincode" as the coach number. For
         * example, "Rajdhani Exp - 12301" gives " 12301", trimmed to "12301". A traincode that
         * itself contains '-', such as "123-01", gives "01".
         */
        private class CoachLocatorOptionListener implements View.OnClickListener {
            private final Dialog dialog;

            public CoachLocatorOptionListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String Coach_name = trainList.get(position).get(KEY_STATION_NAME) + " - " + trainList.get(position).get(KEY_TRAIN_CODE);
                String Coach_no = Coach_name.substring(Coach_name.lastIndexOf("-") + 1, Coach_name.length());
                Intent intent = new Intent(activity, Rail_CoachLocatorDetailsActivity.class);
                intent.putExtra("coach_no", Coach_no.trim());
                intent.putExtra("coach_name", Coach_name.trim());
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(activity, intent);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * Sends the train code and the station name as separate trimmed extras. The outer catch
         * swallows everything, including the RuntimeException rethrown from the ad call and a
         * missing key, so a failure here does nothing and the dialog is already gone.
         */
        private class PlatformOptionListener implements View.OnClickListener {
            private final Dialog dialog;

            public PlatformOptionListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(activity, Rail_PlatformEnquiryDetailsActivity.class);
                    intent.putExtra("train_no", trainList.get(position).get(KEY_TRAIN_CODE).trim());
                    intent.putExtra("train_name", trainList.get(position).get(KEY_STATION_NAME).trim());
                    try {
                        AdBootstrap.interstitialManager.showInterstitialThenStart(activity, intent);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
    /**
     * Offers the same four options with the same actions as OptionsDialogListener; getView picks
     * this one when the fare list is not empty. The only difference is that the window background
     * is set before the content view.
     */
    class AltOptionsDialogListener implements View.OnClickListener {
        private final int position;

        public AltOptionsDialogListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View view) {
            Dialog dialog = new Dialog(activity);
            // Both the background and the content view are set before show(), so either order
            // gives the same dialog.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.dialog_train_result_options_rail);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(activity.getResources().getString(R.string.more_options));
            LinearLayout coach_locator = (LinearLayout) dialog.findViewById(R.id.dialog_coach_locator);
            LinearLayout live_status = (LinearLayout) dialog.findViewById(R.id.dialog_live_status);
            LinearLayout schedule = (LinearLayout) dialog.findViewById(R.id.dialog_schedule);
            LinearLayout platform = (LinearLayout) dialog.findViewById(R.id.dialog_platforn);
            schedule.setOnClickListener(new ScheduleOptionListener(dialog));
            live_status.setOnClickListener(new LiveStatusOptionListener(dialog));
            coach_locator.setOnClickListener(new CoachLocatorOptionListener(dialog));
            platform.setOnClickListener(new PlatformOptionListener(dialog));
            dialog.show();

        }

        /**
         * Same as the schedule option of OptionsDialogListener: both preference keys get " - "
         * between the station name and the train code.
         */
        private class ScheduleOptionListener implements View.OnClickListener {
            private final Dialog dialog;

            public ScheduleOptionListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, Rail_RouteResultActivity.class);
                preferences.edit().putString("src5", (trainList.get(position).get(KEY_STATION_NAME) + " - " + trainList.get(position).get(KEY_TRAIN_CODE))).commit();
                preferences.edit().putString("traincode", (trainList.get(position).get(KEY_STATION_NAME) + " - " + trainList.get(position).get(KEY_TRAIN_CODE))).commit();
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(activity, intent);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * Passes the same "src" extra as the row's live status link and the other dialog's live
         * status option.
         */
        private class LiveStatusOptionListener implements View.OnClickListener {
            private final Dialog dialog;

            public LiveStatusOptionListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
                Intent intent = new Intent(activity, Rail_LiveTrainStatusActivity.class);
                intent.putExtra("src", trainList.get(position).get(KEY_STATION_NAME) + " - " + trainList.get(position).get(KEY_TRAIN_CODE));
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(activity, intent);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * The coach number is cut from the same joined text after its last '-', so it depends on
         * traincode holding no '-' of its own.
         */
        private class CoachLocatorOptionListener implements View.OnClickListener {
            private final Dialog dialog;

            public CoachLocatorOptionListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String Coach_name = trainList.get(position).get(KEY_STATION_NAME) + " - " + trainList.get(position).get(KEY_TRAIN_CODE);
                String Coach_no = Coach_name.substring(Coach_name.lastIndexOf("-") + 1, Coach_name.length());
                Intent intent = new Intent(activity, Rail_CoachLocatorDetailsActivity.class);
                intent.putExtra("coach_no", Coach_no.trim());
                intent.putExtra("coach_name", Coach_name.trim());
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(activity, intent);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * As in the other dialog, every failure is caught by the outer try and ignored, so nothing
         * starts and the dialog has already been dismissed.
         */
        private class PlatformOptionListener implements View.OnClickListener {
            private final Dialog dialog;

            public PlatformOptionListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(activity, Rail_PlatformEnquiryDetailsActivity.class);
                    intent.putExtra("train_no", trainList.get(position).get(KEY_TRAIN_CODE).trim());
                    intent.putExtra("train_name", trainList.get(position).get(KEY_STATION_NAME).trim());
                    try {
                        AdBootstrap.interstitialManager.showInterstitialThenStart(activity, intent);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
