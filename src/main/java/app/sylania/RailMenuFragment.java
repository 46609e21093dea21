/*
 * Shows eleven tappable menu rows, and each tap opens one rail screen. onCreateView inflates the
 * layout, looks up each row by id into a public field, and gives every row its own click listener.
 * Each listener builds an explicit Intent for one activity class and passes it, together with the
 * host activity, to AdBootstrap.interstitialManager.showInterstitialThenStart. The context field
 * is filled in onAttach and cleared in onDetach, and isNetworkAvailable depends on it being set.
 */
package app.sylania;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_CoachLocatorActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_FareEnquiryActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_LiveTrainStatusActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_PlatformEnquiryActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_PnrStatusActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_RailwayHelplineActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_RouteScheduleActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_SeatAvailabilityActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_SeatMapActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_TimeTable_Activity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_TrainBetweenStationActivity;

import app.ads.AdBootstrap;

public class RailMenuFragment extends Fragment {

    /**
     * Host context saved in onAttach and set back to null in onDetach, so it is non-null only
     * while the fragment is attached.
     */
    public Context context;

    /**
     * Menu rows looked up in onCreateView. They belong to the current view hierarchy and are
     * reassigned each time the view is created again.
     */
    public LinearLayout timeTableLayout, routeScheduleLayout, liveStatusLayout, pnrStatusLayout, fareEnquiryLayout,
            searchTrainsLayout, seatAvailabilityLayout, platformLocatorLayout, coachLocatorLayout, seatMapLayout,
            railwayHelplineLayout;


    /**
     * Kept public and argument-free because the framework recreates fragments through this
     * constructor, for example after a configuration change.
     */
    public RailMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Must only be called while the fragment is attached, since it reads the context field, which
     * is null outside onAttach..onDetach. It returns false when there is no active network at all,
     * and otherwise reports whether that network is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);
        context = _context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View v = inflater.inflate(R.layout.fragment_live_train_rail, container, false);

        // Each lookup is cast to LinearLayout, so these ids must name LinearLayout views in the
        // layout, or the cast fails while the view is being created.
        timeTableLayout = (LinearLayout) v.findViewById(R.id.ll_timetable);
        routeScheduleLayout = (LinearLayout) v.findViewById(R.id.ll_routeschedule);
        liveStatusLayout = (LinearLayout) v.findViewById(R.id.ll_livestatus);
        pnrStatusLayout = (LinearLayout) v.findViewById(R.id.ll_pnrstatus);
        fareEnquiryLayout = (LinearLayout) v.findViewById(R.id.ll_fareenquiry);
        searchTrainsLayout = (LinearLayout) v.findViewById(R.id.ll_searchtrains);
        seatAvailabilityLayout = (LinearLayout) v.findViewById(R.id.ll_seatavailability);
        platformLocatorLayout = (LinearLayout) v.findViewById(R.id.ll_platformlocator);
        coachLocatorLayout = (LinearLayout) v.findViewById(R.id.ll_coachlocator);
        seatMapLayout = (LinearLayout) v.findViewById(R.id.ll_seatmap);
        railwayHelplineLayout = (LinearLayout) v.findViewById(R.id.ll_railwayhelpline);

        timeTableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read when the tap happens, not when the listener is built, so
                // the intent uses whichever activity hosts the fragment at that moment.
                Intent intent = new Intent(getActivity(), Rail_RouteScheduleActivity.class);
                try {
                    // Any exception from the ad manager call is caught and dropped here, so a tap
                    // whose call throws shows no error to the user.
                    AdBootstrap.interstitialManager.showInterstitialThenStart(getActivity(),intent);

                } catch (Exception e) {}

                Bundle bundle = new Bundle();
                bundle.putString("Type", "Class Called");
                bundle.putString("Class", "Time Table");
            }
        });
        // Every remaining listener follows the same shape: it builds an intent for one activity
        // class and hands it to the ad manager inside its own try block, so a throw in one row
        // does not affect the others.
        routeScheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Rail_TimeTable_Activity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(getActivity(),intent);

                } catch (Exception e) {}
            }
        });
        liveStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Rail_LiveTrainStatusActivity.class);
                // This entry and the fare enquiry and seat availability entries put a string extra
                // on the intent before starting. The other entries start their activities with no
                // extras.
                intent.putExtra("src", "");
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(getActivity(),intent);

                } catch (Exception e) {}
            }
        });
        pnrStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Rail_PnrStatusActivity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(getActivity(),intent);

                } catch (Exception e) {}
            }
        });
        fareEnquiryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Rail_FareEnquiryActivity.class);
                intent.putExtra("from_class", "");
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(getActivity(),intent);

                } catch (Exception e) {}
            }
        });
        searchTrainsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Rail_TrainBetweenStationActivity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(getActivity(),intent);

                } catch (Exception e) {}
            }
        });
        seatAvailabilityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Rail_SeatAvailabilityActivity.class);
                intent.putExtra("from_class", "");
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(getActivity(),intent);

                } catch (Exception e) {}
            }
        });
        platformLocatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Rail_PlatformEnquiryActivity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(getActivity(),intent);

                } catch (Exception e) {}
            }
        });
        coachLocatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Rail_CoachLocatorActivity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(getActivity(),intent);

                } catch (Exception e) {}
            }
        });
        seatMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Rail_SeatMapActivity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(getActivity(),intent);

                } catch (Exception e) {}
            }
        });
        railwayHelplineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Rail_RailwayHelplineActivity.class);
                try {
                    AdBootstrap.interstitialManager.showInterstitialThenStart(getActivity(),intent);

                } catch (Exception e) {}
            }
        });

        // The host attaches this view, whose rows now carry listeners, to the container.
        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference lets the detached host activity be garbage collected even if this
        // fragment object lives on.
        context = null;
    }

    /**
     * Factory that takes no arguments and sets no arguments bundle, so the fragment's content
     * comes only from its layout.
     */
    public static RailMenuFragment newInstance() {
        return new RailMenuFragment();
    }

    /**
     * This and the lifecycle overrides below only call through to Fragment and add no behaviour of
     * their own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {


        super.onPause();
    }

    @Override
    public void onResume() {


        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }
}
