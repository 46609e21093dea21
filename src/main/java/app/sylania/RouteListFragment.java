/*
 * Shows a train's schedule as a list of stops and highlights the weekdays the train runs. When the
 * view is created, the fragment checks for a mobile or Wi-Fi connection, then starts
 * RouteLoadTask; with no connection it asks the user to retry or closes the activity. That task
 * reads the stored train code on the UI thread. In the background it fetches the timetable in one
 * of two server reply formats, picked by the stored link. When no rows arrive or the reply fails,
 * it falls back to the local database through buildRouteRows. Rows collect in the shared routeRows
 * list and run days in runDays, which onPostExecute turns into the list adapter and highlighted
 * day labels, or into a retry dialog on error.
 */
package app.sylania;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapters.RouteResultAdapter;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_LiveTrainStatusActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import database.CoachListLoader;
import org.jsoup.nodes.Element;
import network.HttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class RouteListFragment extends Fragment {
    /**
     * Each row map carries these keys, whether it is filled from either server format or from the
     * local timetable, so both load paths produce interchangeable rows.
     */
    public static final String KEY_STATION = "station";
    public static final String KEY_ARRIVAL = "arrival";
    public static final String KEY_DEPARTURE = "departure";
    public static final String KEY_DISTANCE = "distance_str";
    public static final String KEY_HALT = "halt";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_DAY = "day";
    /**
     * Holds "show" on the first row of each new journey day and "hide" on the rest, so a day
     * marker appears once per day change.
     */
    public static final String KEY_DAY_POINTER = "day_pointer";

    public SharedPreferences prefs;
    public AVLoadingIndicatorView progressIndicator;

    public String lastMessage;
    public String extraMessage = null;
    public TextView trainNameText;
    public TextView monText;
    public TextView tueText;
    public TextView wedText;
    public TextView thuText;
    public TextView friText;
    public TextView satText;
    public TextView sunText;

    public ListView listView;

    /**
     * Filled by RouteLoadTask on a background thread and handed as-is to the adapter in
     * onPostExecute; rows are appended, so it must be emptied before a reload.
     */
    public List<HashMap<String, String>> routeRows;
    /**
     * Day names whose matching weekday label is highlighted; the case of the names does not matter
     * when they are matched.
     */
    public ArrayList<String> runDays = new ArrayList<String>();
    public String trainName = "";
    public RelativeLayout relativeLayout;

    public ImageView liveStatusButton;
    public Element trainStatusHelper;
    public Element trainStatusHelperCache = null;
    /**
     * Reports true when either the mobile or the Wi-Fi network is connected, and false for a null
     * context or a missing connectivity service; other network types are not checked.
     */
    public static final boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                final boolean isMobileNetworkAvailable = mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
                final boolean isWifiNetworkAvailable = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();

                return isMobileNetworkAvailable || isWifiNetworkAvailable;
            }
        }
        return false;
    }

    /**
     * Runs before onCreateView, so prefs is set even before the view exists.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onCreateView fetches the same file again before use.
        prefs = getActivity().getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
    }

    /**
     * Set in onPreExecute from the stored "traincode" value, reduced to the part after the last
     * hyphen; both server URLs and the local lookup use it.
     */
    public String trainCode = "";


    /**
     * Binds the header and the seven weekday labels, wires the live status button, starts with an
     * empty routeRows list and kicks off the first load. It returns the view before any data has
     * arrived.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View currentView = layoutInflater.inflate(R.layout.fragment_route_list_rail, viewGroup, false);
        this.prefs = getActivity().getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);

        this.trainNameText = (TextView) currentView.findViewById(R.id.trainname);
        this.monText = (TextView) currentView.findViewById(R.id.mon);
        this.tueText = (TextView) currentView.findViewById(R.id.tue);
        this.wedText = (TextView) currentView.findViewById(R.id.wed);
        this.thuText = (TextView) currentView.findViewById(R.id.thu);
        this.friText = (TextView) currentView.findViewById(R.id.fri);
        this.satText = (TextView) currentView.findViewById(R.id.sat);
        this.sunText = (TextView) currentView.findViewById(R.id.sun);

        liveStatusButton = (ImageView) currentView.findViewById(R.id.Live_Status);


        liveStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Rail_LiveTrainStatusActivity.class);
                // Passes the full stored "traincode" string, including any name part, and falls
                // back to the same fixed default code that onPreExecute uses.
                intent.putExtra("src", prefs.getString("traincode", "12963"));
                startActivity(intent);
            }
        });


        this.listView = (ListView) currentView.findViewById(R.id.list);
        this.progressIndicator = (AVLoadingIndicatorView) currentView.findViewById(R.id.progressBar1);
        // Starts empty so the task's size check sees only rows from the current load.
        this.routeRows = new ArrayList();
        checkNetworkAndLoad();
        return currentView;
    }

    /**
     * Either shows a blocking dialog or starts a background load. Any exception is swallowed, for
     * example when getActivity() returns null after the fragment has detached.
     */
    public void checkNetworkAndLoad() {
        try {
            if (!isNetworkAvailable(getActivity().getApplicationContext())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The dialog cannot be cancelled, so the user must pick a button; "Yes" repeats
                // the whole check, and the dialog keeps coming back until a network is connected.
                builder.setMessage(getResources().getString(R.string.msg_connect_internet)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkNetworkAndLoad();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes the host activity, not only this fragment.
                        getActivity().finish();
                    }
                });
                builder.create().show();
                return;
            }
            // Runs on the shared thread pool, so the load does not wait behind other AsyncTasks
            // queued on the serial executor.
            new RouteLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        } catch (Exception unused) {
        }
    }

    /**
     * Builds rows from the local database for trainCode and refreshes runDays as a side effect.
     * Row 0 of the train details is used as the train number for the timetable query, and row 4 as
     * the run-day flags. An empty details list gives an empty result and leaves runDays untouched.
     */
    public List<HashMap<String, String>> buildRouteRows() {
        List<HashMap<String, String>> newRouteRows = new ArrayList();
        CoachListLoader coachListLoader = new CoachListLoader(getActivity());
        ArrayList<String> trainList = coachListLoader.getTrainDetails(this.trainCode);
        String trainNo = "";
        String[] temp;
        String sun = "", mon = "", tue = "", wed = "", thu = "", fri = "", sat = "";
        if (trainList.size() > 0) {
            trainNo = trainList.get(0);
            trainList.get(1);
            trainList.get(2);
            trainList.get(3);
            trainList.get(5);
            trainList.get(6);
            // Positions 1 to 7 of the split flag string are read as Monday through Sunday, and a
            // day is added only when its flag is exactly "Y".
            String runArray = trainList.get(4).trim();

            temp = runArray.split("");
            mon = temp[1];
            tue = temp[2];
            wed = temp[3];
            thu = temp[4];
            fri = temp[5];
            sat = temp[6];
            sun = temp[7];
            // Removing the list from itself empties it, so local flags replace any days already
            // collected.
            this.runDays.removeAll(this.runDays);
            if(sun.equals("Y")) {this.runDays.add("SUN");}
            if(mon.equals("Y")) {this.runDays.add("MON");}
            if(tue.equals("Y")) {this.runDays.add("TUE");}
            if(wed.equals("Y")) {this.runDays.add("WED");}
            if(thu.equals("Y")) {this.runDays.add("THU");}
            if(fri.equals("Y")) {this.runDays.add("FRI");}
            if(sat.equals("Y")) {this.runDays.add("SAT");}
            ArrayList<ArrayList<String>> timeTableList = new ArrayList();
            ArrayList<ArrayList<String>> stationData = new ArrayList();
            // Each timetable row holds the station key in column 0, then arrival, day, departure
            // and distance in columns 1 to 4.
            timeTableList.addAll(coachListLoader.getTimeTable(trainNo));
            if (timeTableList.size() > 0) {
                for (int i = 0; i < timeTableList.size(); i++) {
                    // The station list lines up with the timetable by index. Column 1 of each
                    // station record becomes the displayed name.
                    stationData.add(coachListLoader.getStation(timeTableList.get(i).get(0)));
                }
                // Starting at 0 makes the first row a "show" row for any non-zero day. For
                // example, days 1, 1, 2 give show, hide, show.
                int prevDay = 0;
                for (int index=0; index < stationData.size(); index++) {
                    HashMap map = new HashMap();
                    map.put(KEY_STATION, stationData.get(index).get(1));
                    map.put(KEY_ARRIVAL, timeTableList.get(index).get(1));
                    map.put(KEY_DEPARTURE, timeTableList.get(index).get(3));
                    map.put(KEY_DISTANCE, timeTableList.get(index).get(4));
                    map.put(KEY_HALT, "-");
                    map.put(KEY_PLATFORM, "-");
                    map.put(KEY_DAY, timeTableList.get(index).get(2));
                    // A day value that is not a number throws NumberFormatException here, which
                    // ends the build and reaches the caller's catch block.
                    if (prevDay != Integer.parseInt(timeTableList.get(index).get(2).trim())) {
                        map.put(KEY_DAY_POINTER, "show");
                        prevDay = Integer.parseInt(timeTableList.get(index).get(2).trim());
                    } else {
                        map.put(KEY_DAY_POINTER, "hide");
                    }
                    newRouteRows.add(map);
                }
            }
        }
        return newRouteRows;
    }

    /**
     * Loads the route for the stored train. onPreExecute runs on the UI thread before
     * doInBackground, so trainName and trainCode are settled before any URL is built. hasError
     * decides whether onPostExecute shows the list or a retry dialog.
     */
    public class RouteLoadTask extends AsyncTask<String, Integer, String> {
        public boolean fromTrainWay = false;
        public boolean hasError = false;
        public boolean notOffline = false;
        public String url = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressIndicator.setVisibility(View.VISIBLE);
            RouteListFragment.this.trainCode = RouteListFragment.this.prefs.getString("traincode", "12963");
            // A stored "traincode" without a hyphen is all code, with an empty name. Splitting at
            // the last hyphen keeps hyphens inside the name, e.g. "Some - Express - 12345" gives
            // name "Some - Express" and code "12345".
            trainName = trainCode.substring(0, Math.max(0, trainCode.lastIndexOf("-"))).trim();
            trainCode = trainCode.substring(trainCode.lastIndexOf("-") + 1, trainCode.length()).trim();
        }

        /**
         * Fills routeRows and runDays from the server, then uses the local timetable only when no
         * server rows were added. It always returns null; the result is carried by the fields.
         */
        @Override
        public String doInBackground(String... params) {
            JSONArray scheduleData;
            try {
                    JSONArray scheduleArray = null;
                    JSONObject itemObject;
                    String day_pointer = "";

                    // The two server reply formats differ in their query parameter name and their
                    // JSON field names, and which one is used is decided by a marker inside the
                    // stored timetable link.
                    if (prefs.getString("link_timetable", "").contains("confirmtkt")) {
                        this.url = new StringBuilder().append(prefs.getString("link_timetable", "")).append("?trainNo=").append(trainCode).toString();
                        String res = HttpClient.getResponse(getActivity().getApplicationContext(), this.url);
                        // A null reply marks an error but still falls through to the local
                        // fallback below, which can clear the error again.
                        if (res != null) {
                            JSONObject jObject = new JSONObject(res);
                            // getJSONObject, getBoolean and getJSONArray throw when a key is
                            // missing, which jumps to the catch block and its local fallback.
                            JSONObject daysOfRunning = jObject.getJSONObject("DaysOfRun");
                            if (daysOfRunning.getBoolean("Sun")) {
                                runDays.add("SUN");
                            }
                            if (daysOfRunning.getBoolean("Mon")) {
                                runDays.add("MON");
                            }
                            if (daysOfRunning.getBoolean("Tue")) {
                                runDays.add("TUE");
                            }
                            if (daysOfRunning.getBoolean("Wed")) {
                                runDays.add("WED");
                            }
                            if (daysOfRunning.getBoolean("Thu")) {
                                runDays.add("THU");
                            }
                            if (daysOfRunning.getBoolean("Fri")) {
                                runDays.add("FRI");
                            }
                            if (daysOfRunning.getBoolean("Sat")) {
                                runDays.add("SAT");
                            }
                            scheduleArray = jObject.getJSONArray("Schedule");

                            int prevDay = 0;
                            for (int i = 0; i < scheduleArray.length(); i++) {
                                itemObject = scheduleArray.getJSONObject(i);

                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put(KEY_STATION, itemObject.getString("StationName"));
                                map.put(KEY_ARRIVAL, itemObject.getString("ArrivalTime"));
                                map.put(KEY_DEPARTURE, itemObject.getString("DepartureTime"));
                                map.put(KEY_DISTANCE, itemObject.getString("Distance"));
                                // The halt column is filled with this reply's delay value, not a
                                // stop duration.
                                String halt = itemObject.getString("departureDelay");
                                map.put(KEY_HALT, halt);
                                map.put(KEY_PLATFORM, itemObject.getString("ExpectedPlatformNo"));
                                map.put(KEY_DAY, itemObject.getString("Day"));
                                // This uses the same day-change marking as buildRouteRows: a row
                                // is "show" when its day differs from the previous row's day.
                                if (prevDay != Integer.parseInt(itemObject.getString("Day").trim())) {
                                    day_pointer = "show";
                                    map.put(KEY_DAY_POINTER, day_pointer);
                                    prevDay = Integer.parseInt(itemObject.getString("Day").trim());
                                } else {
                                    day_pointer = "hide";
                                    map.put(KEY_DAY_POINTER, day_pointer);
                                }
                                routeRows.add(map);
                            }
                        } else {
                            hasError = true;
                            Bundle bundle = new Bundle();
                            bundle.putString("Type", "ELSE 1");
                            bundle.putString("Class", "RouteListFragment");
                            bundle.putString("Url", url);
                        }
                    } else {
                        // In the second format, the run days come as one text field instead of one
                        // boolean per day.
                        this.url = new StringBuilder().append(prefs.getString("link_timetable", "")).append("?trainNum=").append(trainCode).toString();
                        String res = HttpClient.getResponse(getActivity().getApplicationContext(), this.url);
                        if (res != null) {
                            JSONObject jObject = new JSONObject(res);
                            // This keeps the text after the first ": " and splits it on single
                            // spaces. For example, a value "Runs: MON WED" gives MON and WED. Text
                            // without ": " throws here and reaches the catch block.
                            String daysRunning = jObject.getString("daysRunning").split(": ")[1];
                            String parts[] = daysRunning.split(" ");
                            for (String completeDayName : parts) {
                                runDays.add(completeDayName.trim());
                            }
                            scheduleData = jObject.getJSONArray("scheduleData");

                            int prevDay = 0;
                            for (int i = 0; i < scheduleData.length(); i++) {
                                itemObject = scheduleData.getJSONObject(i);
                                HashMap<String, String> map = new HashMap();
                                map.put(KEY_STATION, itemObject.getString("stationName"));
                                map.put(KEY_ARRIVAL, itemObject.getString("arrivalTime"));
                                map.put(KEY_DEPARTURE, itemObject.getString("departureTime"));
                                map.put(KEY_DISTANCE, itemObject.getString("distance"));
                                map.put(KEY_HALT, itemObject.getString("avgDelay"));
                                map.put(KEY_PLATFORM, itemObject.getString("platform"));
                                map.put(KEY_DAY, itemObject.getString("day"));
                                if (prevDay != Integer.parseInt(itemObject.getString("day").trim())) {
                                    day_pointer = "show";
                                    map.put(KEY_DAY_POINTER, day_pointer);
                                    prevDay = Integer.parseInt(itemObject.getString("day").trim());
                                } else {
                                    day_pointer = "hide";
                                    map.put(KEY_DAY_POINTER, day_pointer);
                                }
                                routeRows.add(map);
                            }
                        } else {
                            hasError = true;
                            Bundle bundle = new Bundle();
                            bundle.putString("Type", "ELSE 2");
                            bundle.putString("Class", "RouteListFragment");
                            bundle.putString("Url", url);
                        }
                    }
                    // Fall back to the local timetable when nothing was loaded from the server
                    if (routeRows.size() > 0) {
                        return null;
                    }
                    // This replaces the list instead of appending to it; the adapter later
                    // receives the new list object.
                    routeRows = buildRouteRows();
                    // Local rows stand in for a missing reply, so only an empty result is an error.
                    if (routeRows.size() > 0) {
                        hasError = false;
                    }
                    return null;

            } catch (Exception e) {
                // Rows appended before the failure are thrown away, because the fallback assigns a
                // fresh list to routeRows.
                hasError = true;
                Bundle bundle = new Bundle();
                bundle.putString("Type", "CATCH");
                bundle.putString("Class", "RouteListFragment");
                bundle.putString("Url", this.url);
                bundle.putString("error", e.getMessage());
                // A failed or unreadable reply falls back to the local timetable as well.
                try {
                    routeRows = buildRouteRows();
                    // The error stands only when the local timetable also has no rows. If
                    // buildRouteRows itself throws, the error stays set and the earlier routeRows
                    // is kept.
                    hasError = routeRows.isEmpty();
                } catch (Exception ignored) {
                }
                return null;
            }
        }

        /**
         * Runs on the UI thread. It either offers Retry or Cancel, or fills the header, the day
         * labels and the list.
         */
        @Override
        public void onPostExecute(String result) {
            try {
                if (hasError) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.server_error))
                            .setMessage(getResources().getString(R.string.msg_server_error)).setIcon(R.drawable.alert_logo)
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            }).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing first stops a retry from appending its rows after those of
                            // the failed attempt.
                            routeRows.clear();
                            checkNetworkAndLoad();
                        }
                    });
                    builder.create().show();
                } else {
                    // The name is shown only when the stored code had a hyphen-separated name
                    // part; otherwise the header keeps its layout text.
                    if (!trainName.equals(""))
                        trainNameText.setText(trainName+" - "+trainCode);

                    // Each recognised day name highlights its own label, so the order of runDays
                    // does not matter, and unknown names are ignored.
                    for (int i = 0; i < runDays.size(); i++) {
                        if (runDays.get(i).equalsIgnoreCase("MON")) {
                            monText.setTextColor(getResources().getColor(R.color.yellow_theme));
                        } else if (runDays.get(i).equalsIgnoreCase("TUE")) {
                            tueText.setTextColor(getResources().getColor(R.color.yellow_theme));
                        } else if (runDays.get(i).equalsIgnoreCase("WED")) {
                            wedText.setTextColor(getResources().getColor(R.color.yellow_theme));
                        } else if (runDays.get(i).equalsIgnoreCase("THU")) {
                            thuText.setTextColor(getResources().getColor(R.color.yellow_theme));
                        } else if (runDays.get(i).equalsIgnoreCase("FRI")) {
                            friText.setTextColor(getResources().getColor(R.color.yellow_theme));
                        } else if (runDays.get(i).equalsIgnoreCase("SAT")) {
                            satText.setTextColor(getResources().getColor(R.color.yellow_theme));
                        } else if (runDays.get(i).equalsIgnoreCase("SUN")) {
                            sunText.setTextColor(getResources().getColor(R.color.yellow_theme));
                        }
                    }

                    // The adapter wraps the same routeRows list the task filled.
                    BaseAdapter routeAdapter = new RouteResultAdapter(getActivity(), routeRows);
                    RouteListFragment.this.listView.setAdapter(routeAdapter);
                    routeAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Bundle briefingData = new Bundle();
                briefingData.putString("Type", "CATCH");
                briefingData.putString("Class", "RouteListFragment - onPostExecute");
                briefingData.putString("Url", url);
                briefingData.putString("error", e.getMessage());
            }
            // This sits outside the try, so the indicator is hidden after success, after an error
            // dialog, and after an exception.
            progressIndicator.setVisibility(View.GONE);

        }
    }
}
