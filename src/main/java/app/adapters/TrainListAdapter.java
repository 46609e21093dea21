/*
 * Renders a list of TrainInfo entries as train cards showing name, running days, fares per class,
 * speed, distance, duration, a pantry icon, and departure and arrival times. getView looks up
 * every view on each call and caches only the pantry ImageView in a PantryHolder tag. All binding
 * sits in one try block, so a failure partway through leaves the row partly filled but still
 * returned. Tapping the live-status text or the route text opens another screen through
 * AdBootstrap.interstitialManager.showInterstitialThenStart. The route tap first saves the train
 * under KEY_TRAIN_CODE in SharedPreferences.
 */
package app.adapters;

import android.app.Activity;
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
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_TimeTableActivity;

import java.util.ArrayList;
import java.util.List;

import app.models.TrainInfo;

public class TrainListAdapter extends BaseAdapter {

  /**
   * Key in the shared preferences file under which the route click saves the selected train as
   * "Name-Code".
   */
  public static final String KEY_TRAIN_CODE = "traincode";
  public ArrayList<TrainInfo> trains;
  public ArrayList<String> fareList;
  public Activity activity;
  public FragmentManager fragmentManager;
  public ImageView iconView;
  public SharedPreferences prefs;
  public List<Integer> pendingIndices;
  public LayoutInflater inflater;

  /**
   * Any exception here is printed and swallowed. Fields assigned before the failing step keep
   * their values, and the rest stay null.
   */
  public TrainListAdapter(Activity activity, ArrayList<TrainInfo> trains, ArrayList<String> fareList, FragmentManager fragmentManager) {
    try {
      this.trains = trains;
      this.activity = activity;
      this.fareList = fareList;
      this.fragmentManager = fragmentManager;
      // The inflater is fetched once here and reused by every getView call that needs a new row.
      inflater = (LayoutInflater) activity
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // The file is opened by the app's package name in private mode; the route click writes into
      // this same file.
      prefs = this.activity.getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus",
          Context.MODE_PRIVATE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    View vi;
    PantryHolder holder;

    // A new row is inflated only when there is nothing to recycle. If inflation fails, the method
    // returns convertView, which is null on this path.
    if (convertView == null) {
      try {
        vi = inflater.inflate(R.layout.flight_recycler_view_rail, null);
      } catch (Exception e) {
        e.printStackTrace();
        return convertView;
      }
      try {
        // Only the pantry icon is cached in the tag; every other view is looked up again below on
        // each call.
        holder = new PantryHolder();
        holder.pantryIcon = (ImageView) vi.findViewById(R.id.pantry);
        vi.setTag(holder);
      } catch (Exception e) {
        e.printStackTrace();
        return vi;
      }


    } else {
      vi = convertView;
      holder = (PantryHolder) vi.getTag();
    }

    // These lookups run on every call, whether the row is new or recycled.
    TextView trainname = (TextView) vi.findViewById(R.id.trainname);
    TextView mon = (TextView) vi.findViewById(R.id.mon);
    TextView arr_time = (TextView) vi.findViewById(R.id.arr);
    TextView s_arr = (TextView) vi.findViewById(R.id.arr_code);
    TextView s_dep = (TextView) vi.findViewById((R.id.dep_code));
    TextView Live_status = (TextView) vi.findViewById(R.id.Live_Status);
    TextView dep_time = (TextView) vi.findViewById(R.id.dep);
    TextView route = (TextView) vi.findViewById(R.id.route);
    TextView seatAvailablityLink = (TextView) vi.findViewById(R.id.seat_availablity);


    LinearLayout fareLinearLayout = (LinearLayout) vi.findViewById(R.id.fare_ll);
    TextView fare_2a = (TextView) vi.findViewById(R.id.fare_2A);
    TextView fare_3a = (TextView) vi.findViewById(R.id.fare_3a);
    TextView fare_3e = (TextView) vi.findViewById(R.id.fare_3e);
    TextView fare_cc = (TextView) vi.findViewById(R.id.fare_cc);
    TextView fare_fc = (TextView) vi.findViewById(R.id.fare_fc);
    TextView fare_sl = (TextView) vi.findViewById(R.id.fare_sl);
    TextView fare_2s = (TextView) vi.findViewById(R.id.fare_2s);

    TextView speed = (TextView) vi.findViewById(R.id.speed);
    TextView distance = (TextView) vi.findViewById(R.id.distance);
    TextView time = (TextView) vi.findViewById(R.id.time);

    LinearLayout fare_1A_ll = (LinearLayout) vi.findViewById(R.id.fare_1A_ll);
    TextView fare_1A = (TextView) vi.findViewById(R.id.fare_1A);

    LinearLayout fare_2A_ll = (LinearLayout) vi.findViewById(R.id.fare_2A_ll);
    TextView sun = (TextView) vi.findViewById(R.id.sun);

    LinearLayout fare_3A_ll = (LinearLayout) vi.findViewById(R.id.fare_3A_ll);
    TextView sat = (TextView) vi.findViewById(R.id.sat);

    LinearLayout fare_3e_ll = (LinearLayout) vi.findViewById(R.id.fare_3e_ll);
    TextView fri = (TextView) vi.findViewById(R.id.fri);

    LinearLayout fare_cc_ll = (LinearLayout) vi.findViewById(R.id.fare_cc_ll);
    TextView thu = (TextView) vi.findViewById(R.id.thu);

    LinearLayout fare_fc_ll = (LinearLayout) vi.findViewById(R.id.fare_fc_ll);
    TextView wed = (TextView) vi.findViewById(R.id.wed);

    LinearLayout fare_sl_ll = (LinearLayout) vi.findViewById(R.id.fare_sl_ll);
    TextView tue = (TextView) vi.findViewById(R.id.tue);

    LinearLayout fare_2s_ll = (LinearLayout) vi.findViewById(R.id.fare_2s_ll);


    // Hiding every fare row first resets a recycled card. The rows are shown again below as the
    // fare list is read, so an exception before that point leaves them all hidden.
    try {
      fare_1A_ll.setVisibility(View.GONE);
      fare_2A_ll.setVisibility(View.GONE);
      fare_3A_ll.setVisibility(View.GONE);
      fare_3e_ll.setVisibility(View.GONE);
      fare_cc_ll.setVisibility(View.GONE);
      fare_fc_ll.setVisibility(View.GONE);
      fare_sl_ll.setVisibility(View.GONE);
      fare_2s_ll.setVisibility(View.GONE);

      // Each bind replaces the listeners, and they capture the final position, so a recycled row
      // always opens the train it currently shows.
      Live_status.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          Intent in = new Intent(activity, Rail_LiveTrainStatusActivity.class);
          // The extra carries "Name - Code" with spaces around the dash, for example name
          // "Express" and code "12345" give "Express - 12345". The route key below stores the same
          // pair without the spaces.
          in.putExtra("src", trains.get(position).getTrainName() + " - " + trains.get(position).getTrainCode());
          try {
            AdBootstrap.interstitialManager.showInterstitialThenStart(activity, in);
          } catch (Exception e) {
            // Errors from showing the ad or starting the screen are rethrown unchecked, unlike
            // binding errors, which the outer catch swallows.
            throw new RuntimeException(e);
          }
        }
      });

      route.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent in = new Intent(activity, Rail_TimeTableActivity.class);
          // Stored as "Name-Code" without spaces; commit() writes synchronously, before
          // showInterstitialThenStart runs.
          prefs.edit()
              .putString(KEY_TRAIN_CODE,
                  trains.get(position).getTrainName() + "-" + trains.get(position).getTrainCode()).commit();

          try {
            AdBootstrap.interstitialManager.showInterstitialThenStart(activity, in);
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
        }
      });

      trainname.setText(trains.get(position).getTrainName());


      // One character per weekday, Monday first; "1" means the train runs that day.
      String runningDays = trains.get(position).getRunningDays();
      // Indexes 0 to 6 map Monday to Sunday, so the string needs at least seven characters; a
      // shorter one throws into the catch below and leaves the later fields unset. Example:
      // "1010101" paints Monday, Wednesday, Friday and Sunday green, and Tuesday, Thursday and
      // Saturday red.
      String monday = String.valueOf(runningDays.charAt(0));

      // On a one-character string, matches("1") is true only for the digit 1; any other character,
      // such as 0, paints the day red.
      if (monday.matches("1")) {
        mon.setBackgroundResource(R.drawable.ovel_green);
      } else {
        mon.setBackgroundResource(R.drawable.ovel_red);
      }
      String day = String.valueOf(runningDays.charAt(1));
      if (day.matches("1")) {
        tue.setBackgroundResource(R.drawable.ovel_green);
      } else {
        tue.setBackgroundResource(R.drawable.ovel_red);
      }
      day = String.valueOf(runningDays.charAt(2));
      if (day.matches("1")) {
        wed.setBackgroundResource(R.drawable.ovel_green);
      } else {
        wed.setBackgroundResource(R.drawable.ovel_red);
      }
      day = String.valueOf(runningDays.charAt(3));
      if (day.matches("1")) {
        thu.setBackgroundResource(R.drawable.ovel_green);
      } else {
        thu.setBackgroundResource(R.drawable.ovel_red);
      }
      day = String.valueOf(runningDays.charAt(4));
      if (day.matches("1")) {
        fri.setBackgroundResource(R.drawable.ovel_green);
      } else {
        fri.setBackgroundResource(R.drawable.ovel_red);
      }
      day = String.valueOf(runningDays.charAt(5));
      if (day.matches("1")) {
        sat.setBackgroundResource(R.drawable.ovel_green);
      } else {
        sat.setBackgroundResource(R.drawable.ovel_red);
      }
      day = String.valueOf(runningDays.charAt(6));
      if (day.matches("1")) {
        sun.setBackgroundResource(R.drawable.ovel_green);
      } else {
        sun.setBackgroundResource(R.drawable.ovel_red);
      }

      // Fares are read by fixed index 0 to 7 in the order 1A, 2A, 3A, 3E, CC, FC, SL, 2S. Each row
      // is made visible before its text is set. With fewer than eight entries, the first missing
      // class shows with its old text and every later class stays hidden.
      List<String> fare = trains.get(position).getFares();

      fare_1A_ll.setVisibility(View.VISIBLE);
      fare_1A.setText(fare.get(0));
      fare_2A_ll.setVisibility(View.VISIBLE);
      fare_2a.setText(fare.get(1));
      fare_3A_ll.setVisibility(View.VISIBLE);
      fare_3a.setText(fare.get(2));
      fare_3e_ll.setVisibility(View.VISIBLE);
      fare_3e.setText(fare.get(3));
      fare_cc_ll.setVisibility(View.VISIBLE);
      fare_cc.setText(fare.get(4));
      fare_fc_ll.setVisibility(View.VISIBLE);
      fare_fc.setText(fare.get(5));
      fare_sl_ll.setVisibility(View.VISIBLE);
      fare_sl.setText(fare.get(6));
      fare_2s_ll.setVisibility(View.VISIBLE);
      fare_2s.setText(fare.get(7));

      // Units are appended after the raw value, for example speed "85" shows "85 Km/hr" and
      // duration "5.30" becomes "5:30 Hrs".
      speed.setText(trains.get(position).getSpeed().concat(" Km/hr").trim());
      distance.setText(trains.get(position).getDistance().concat(" Km").trim());
      time.setText(trains.get(position).getDuration().replace(".", ":").concat(" Hrs").trim());

      // Only the exact string "1" selects the pink tea icon; any other value shows the grey one.
      if (trains.get(position).getPantry().equals("1")) {
        holder.pantryIcon.setImageResource(R.drawable.ic_pink_tea);
      } else {
        holder.pantryIcon.setImageResource(R.drawable.ic_grey_tea);
      }

      dep_time.setText(trains.get(position).getDepartureTime());
      arr_time.setText(trains.get(position).getArrivalTime());
      s_dep.setText(trains.get(position).getDepartureCode());
      s_arr.setText(trains.get(position).getArrivalCode());
    } catch (Exception e) {
      // Binding errors are printed, and the partly filled row is still returned so the list keeps
      // drawing.
      e.printStackTrace();
      return vi;
    }
    return vi;
  }

  @Override
  public int getCount() {
    return trains.size();
  }

  @Override
  public Object getItem(int position) {
    // Both getItem and getItemId return the position itself, not the TrainInfo at that position.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Declared as a non-static inner class, so each holder keeps a reference to its enclosing
   * adapter.
   */
  public class PantryHolder {
    public ImageView pantryIcon;

  }
}
