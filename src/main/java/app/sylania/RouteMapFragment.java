/*
 * Draws a train's route on a Google Map as station markers joined by red line segments.
 * onCreateView opens shared preferences and requests the child map; onMapReady stores the map,
 * sets a default camera and calls loadRouteWithConnectionCheck, which either asks the user to
 * connect or starts RouteLoadTask. The task fetches station names online or, on failure, from
 * CoachListLoader, then matches each station code to stored coordinates. The fragment's lists
 * stationNames and stationCoordinates are filled on the worker thread and drawn on the main thread
 * in onPostExecute.
 */
package app.sylania;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import database.CoachListLoader;
import network.HttpClient;

public class RouteMapFragment extends Fragment implements OnMapReadyCallback {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_route_map_rail, container, false);
        // prefs is assigned here, before getMapAsync. The task reads it only after onMapReady
        // fires, so it is already set when onPreExecute uses it.
        prefs = getActivity().getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);

        // Assumes the layout declares a SupportMapFragment with id map; the lookup happens in the
        // child fragment manager because the map is nested inside this fragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(RouteMapFragment.this);


        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Assigned only in onMapReady. onPostExecute draws on it, which works because every load
     * starts from onMapReady or from the retry dialog after this is set.
     */
    public GoogleMap map;

    /**
     * Recomputed from the "traincode" preference at the start of each load; trainNumber is the
     * part used for the request and the database lookups.
     */
    public String trainNumber;
    public String trainPrefix;
    public SharedPreferences prefs;
    public final String tag="RouteMapFragment";

    /**
     * Station labels in the form Name(CODE); the code between the parentheses is what links a
     * station to its coordinates.
     */
    public ArrayList<String> stationNames = new ArrayList<>();
    /**
     * One entry per station whose code was found, in route order. Each entry is a three-item list:
     * latitude text, longitude text, and the name before the parenthesis.
     */
    public ArrayList<ArrayList<String>> stationCoordinates = new ArrayList<>();

    /**
     * Counts only mobile and Wi-Fi networks as connected. Any other transport, a null context or a
     * missing connectivity service gives false.
     */
    public static final boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) return false;
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean mobileConn = mobile != null ? mobile.isConnected() : false;
        boolean wifiConn = wifi != null ? wifi.isConnected() : false;
        return mobileConn || wifiConn;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Starts at a fixed centre with zoom 4.1; once stations load, onPostExecute moves the
        // camera to fit the route.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.792585, 80.626257), (float) 4.10));
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        map = googleMap;

        // Called here rather than from onCreateView so the task does not run before map is
        // assigned.
        loadRouteWithConnectionCheck();
    }

    public void loadRouteWithConnectionCheck(){
        try {
            // If the fragment is detached, getActivity() is null and this call throws. The catch
            // at the end of this method absorbs the exception, and no load starts.
            if (!isNetworkConnected(getActivity().getApplicationContext())) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                AlertDialog alertDialog;

                // The dialog cannot be dismissed by back or by an outside touch. Yes re-runs this
                // check, which can show a fresh dialog if the device is still offline, and No
                // finishes the host activity.
                alertDialogBuilder.setMessage(getResources().getString(R.string.msg_connect_internet))
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {

                                        loadRouteWithConnectionCheck();
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {

                                        getActivity().finish();
                                    }
                                });
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();


            } else {

                // Runs on the thread pool executor instead of execute(), whose serial executor
                // would queue this task behind any other AsyncTask in the app. doInBackground does
                // not read the string argument.
                new RouteLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

            }

        }catch (Exception e){

        }
    }

    public class RouteLoadTask extends AsyncTask<String,Integer,String> {


        /**
         * url is kept on the task so the error paths can include the request address; failed marks
         * that the online schedule could not be used.
         */
        public String url="";
        public boolean failed=false;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The fragment keeps these lists when its view is built again, so each load starts
            // them empty.
            stationNames.clear();
            stationCoordinates.clear();

            // Everything after the last "-" becomes the train number and the text before it
            // becomes the prefix. For example, "Some Express - 12345" gives prefix "Some Express"
            // and number "12345"; a value without "-" is all number, with an empty prefix.
            trainNumber = prefs.getString("traincode", "12963");
            trainPrefix = trainNumber.substring(0, Math.max(0, trainNumber.lastIndexOf("-"))).trim();
            trainNumber = trainNumber.substring(trainNumber.lastIndexOf("-") + 1, trainNumber.length()).trim();

        }

        @Override
        public String doInBackground(String... strings) {
            try {

                // The database helper is created before the network call because both the fallback
                // and the coordinate matching need it.
                CoachListLoader dh=new CoachListLoader(getActivity());
                try {

                    // Request address: the stored base link, followed by the train number as the
                    // trainNum query parameter.
                    url=prefs.getString("link_timetable", "")+"?trainNum="+trainNumber;
                    System.out.println("svjskvsjvbbsivbskvjbsjbssvsv:::: URL:: "+ url);
                    String response= HttpClient.getResponse(getActivity(),url);

                    System.out.println("svjskvsjvbbsivbskvjbsjbssvsv:::: response:: "+response);

                    if(response!=null){

                        // Expects an object holding a scheduleData array whose items each carry
                        // stationName. A missing key throws JSONException, which sets failed.
                        JSONObject obj=new JSONObject(response);
                        JSONArray array=obj.getJSONArray("scheduleData");
                        for (int loop = 0; loop < array.length(); loop++)
                        {
                            obj = array.getJSONObject(loop);

                            // These names must already contain (CODE) to be matched later. A name
                            // without parentheses makes the substring below throw, and that
                            // station is skipped.
                            stationNames.add(
                                    obj.getString("stationName")
                            );
                        }

                    }else
                    {
                        failed=true;
                    }

                }catch (Exception e) {
                    failed=true;
                    e.printStackTrace();
                }

                try {

                    // Fall back to the local station data when the online schedule could not be loaded
                    if(failed){
                        // Drops any names added before the online parse threw, so the fallback
                        // list does not mix both sources.
                        stationNames.removeAll(stationNames);
                        // Uses the first rake returned for the train. If there is none, get(0)
                        // throws, the catch at the end of this block runs, and stationCoordinates
                        // stays empty, so nothing is drawn.
                        String myIdOfRake = dh.getRakeIdsForTrain(trainNumber).get(0);
                        ArrayList<ArrayList<String>> data = dh.getRakeStations(myIdOfRake.trim());

                        for (int loop = 0; loop < data.size(); loop++) {

                            // Produces the same Name(CODE) form as the online labels, with the
                            // code taken from column 0 of each rake station row, so both sources
                            // go through the same matching.
                            stationNames.add(
                                    dh.getStationName(data.get(loop).get(0)) +
                                            "(" + data.get(loop).get(0) + ")");

                        }

                    }

                    // Each row holds the station code in column 1 and latitude and longitude in
                    // columns 2 and 3. The two lists built next stay parallel by row index.
                    ArrayList<ArrayList<String>> stationsCoordsData = dh.getStationCoordinates();

                    ArrayList<String> stationCodes= new ArrayList<>();

                    for(int i=0;i<stationsCoordsData.size();i++){
                        stationCodes.add(
                                stationsCoordsData.get(i).get(1)
                        );
                    }

                    ArrayList<String> coordinatesList= new ArrayList<>();
                    for(int i=0;i<stationsCoordsData.size();i++){
                        coordinatesList.add(
                                stationsCoordsData.get(i).get(2)+","+stationsCoordsData.get(i).get(3)
                        );
                    }

                    // For example, "Alpha(ALP)" yields code "ALP". If ALP sits at index 4 of
                    // stationCodes, coordinatesList.get(4) is split into latitude and longitude,
                    // and the title becomes "Alpha". When a code appears in several rows, indexOf
                    // picks the first.
                    for(int i=0;i<stationNames.size();i++){
                        try {
                            String station_code = stationNames.get(i).substring(
                                    stationNames.get(i).indexOf("(") + 1,
                                    stationNames.get(i).indexOf(")")
                            ).trim();

                            int indexToGet = stationCodes.indexOf(station_code);
                            // Unmatched stations are left out, so the line drawn later joins the
                            // nearest matched neighbours directly.
                            if(indexToGet==-1){
                                System.out.println( i +":.... DATA :: NOT FOUND -- "+station_code);
                            }else{
                                String[] coords = coordinatesList.get(indexToGet).split(",");
                                ArrayList<String> list= new ArrayList<>();
                                list.add(coords[0]);
                                list.add(coords[1]);
                                list.add(
                                        stationNames.get(i).substring(
                                                0,stationNames.get(i).indexOf("(")));
                                stationCoordinates.add(list);

                            }

                        }catch (Exception e){

                            System.out.println( i +". DATA :: Data Adapter - Error Catched:: " +e.getMessage());

                        }

                    }

                }catch (Exception e){

                    Bundle bundle=new Bundle();
                    bundle.putString("Type","CATCH 2");
                    bundle.putString("Class",tag);
                    bundle.putString("Url",url);
                    bundle.putString("error",e.getMessage());
                }

            }catch (Exception e){
                failed=true;
                e.printStackTrace();
            }

            // The result is not used. onPostExecute reads the fragment's lists instead, and
            // AsyncTask makes the writes done here visible to the main thread.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);



            // A malformed coordinate makes parseDouble throw; the catch then stops drawing
            // partway, and markers already added stay on the map.
            try {
                // Nothing is drawn when no station matched, and the default camera stays in place.
                if (stationCoordinates.size() != 0 && stationNames.size() != 0) {


                    for (int i = 0; i < stationCoordinates.size(); i++) {


                        map.addMarker(new MarkerOptions().position(
                                new LatLng(
                                        Double.parseDouble(stationCoordinates.get(i).get(0)),
                                        Double.parseDouble(stationCoordinates.get(i).get(1))))
                                .title(stationCoordinates.get(i).get(2))
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.marker1)));

                        // Each segment joins the previous matched station to this one, so n
                        // matched stations give n-1 segments.
                        if (i != 0) {
                            map.addPolyline(new PolylineOptions().add(
                                    new LatLng(
                                            Double.parseDouble(stationCoordinates.get(i - 1).get(0)),
                                            Double.parseDouble(stationCoordinates.get(i - 1).get(1))),
                                    new LatLng(
                                            Double.parseDouble(stationCoordinates.get(i).get(0)),
                                            Double.parseDouble(stationCoordinates.get(i).get(1))))
                                    .width(8).color(Color.RED));

                        }

                    }

                    // The bounds cover every marker and are applied with 50 pixels of padding, so
                    // the outermost markers do not touch the map's edge.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (ArrayList<String> coords : stationCoordinates) {
                        builder.include(new LatLng(
                                        Double.parseDouble(coords.get(0)),
                                        Double.parseDouble(coords.get(1)))
                        );
                    }

                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                            builder.build(), 50));
                }
            }catch (Exception e){

                Bundle bundle=new Bundle();
                bundle.putString("Type","CATCH - POST");
                bundle.putString("Class",tag);
                bundle.putString("Url",url);
                bundle.putString("error",e.getMessage());
            }
        }


    }
}
