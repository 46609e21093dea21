/*
 * Shows the booking status of one PNR, taken from the launching intent's "railway" extra. onCreate
 * binds the views, starts a native ad load and then calls checkConnectionAndLoad, which either
 * shows a retry dialog or runs StatusFetchTask. That task hands the PNR to fetchPnrStatus, which
 * requests a page from the base URL stored under "link_pnr" in preferences. The callback pulls a
 * JSON state object out of the page's first head script and either shows its error text or fills
 * the journey fields and the passenger list. The details container stays hidden until a response
 * is bound successfully.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.PnrResultAdapter;

import app.ads.AdBootstrap;

import org.jsoup.Jsoup;

import model.PnrItem;

import com.koushikdutta.ion.Ion;

public class Rail_PnrStatusResultActivity extends AppCompatActivity {
	public Activity mActivity = this;
	public TemplateView templateView;
	public NativeAdLayout nativeAdLayout;


	public SimpleDateFormat sdf;

	public SimpleDateFormat form_date;
	public SharedPreferences sharedPreferences;



	public AVLoadingIndicatorView loading;

	public ImageView backbtn;

	//-----------------------PNR result
	public RecyclerView listView;
	/**
	 * Container for the journey details; hidden in onCreate and on an error response, and shown
	 * only after the passenger list is bound.
	 */
	public LinearLayout main;


	public TextView trainname;
	public TextView duration;
	public TextView bstation;
	public TextView btime;
	public TextView bdate;
	public TextView dstation;
	public TextView dtime;
	public TextView ddate;
	public TextView chatstatus;
	/**
	 * Shows the server's error text; hidden again once a successful response is bound.
	 */
	public TextView error_message;

	/**
	 * Rebuilt from scratch on each successful response and then handed to a new adapter.
	 */
	public ArrayList<PnrItem> list_pnr;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pnrstatusresult_rail);


		templateView=findViewById(R.id.my_template);
		nativeAdLayout = findViewById(R.id.native_ad_container);
		// An ad load failure is printed and ignored so the status fetch below still runs.
		try{
			AdBootstrap.interstitialManager.loadNativeAd(this, templateView,nativeAdLayout,false);
		}catch(Exception e){
			e.printStackTrace();
		}
		trainname =  (TextView)findViewById(R.id.text_trainname);
		duration =   (TextView)findViewById(R.id.text_travel_time);
		bstation = (TextView)findViewById(R.id.text_Boarding_station);
		btime = (TextView)findViewById(R.id.text_BoardingTime);
		bdate = (TextView)findViewById(R.id.text_BoardingDate);
		dstation = (TextView)findViewById(R.id.text_destination);
		dtime = (TextView)findViewById(R.id.dest_time_text);
		ddate = (TextView)findViewById(R.id.text_DestinationDate);
		chatstatus = (TextView)findViewById(R.id.chat_txt);
		error_message =	(TextView)findViewById(R.id.error_message);
		main = (LinearLayout)findViewById(R.id.main);
		main.setVisibility(View.GONE);



		backbtn =  (ImageView)findViewById(R.id.toolbar_back);



		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Rail_PnrStatusResultActivity.this.onBackPressed();
			}
		});




		// This preferences file supplies the "link_pnr" base URL that fetchPnrStatus reads.
		sharedPreferences = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
		loading = (AVLoadingIndicatorView)findViewById(R.id.progressBar1);
		listView = (RecyclerView)findViewById(R.id.listView);
		sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		form_date = new SimpleDateFormat("E dd MMM, yyyy", Locale.US);
		sharedPreferences = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", Context.MODE_PRIVATE);
		// Called last so every view the fetch callback touches is already bound.
		checkConnectionAndLoad();

	}


	public void checkConnectionAndLoad() {
		// The fetch in startStatusFetch() starts only when connected. Offline, each Yes press
		// repeats the check and fetches once the device is back online.
		if (!isNetworkConnected(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// With setCancelable(false) the dialog can only be left through Yes or No.
			builder.setMessage("Unable to reach network\n\n"+"please connect your device to internet?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					checkConnectionAndLoad();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Rail_PnrStatusResultActivity.this.finish();
				}
			});
			builder.create().show();
		} else {
			startStatusFetch();
		}
}


	/**
	 * True when either the mobile or the Wi-Fi network reports connected; a null context or a
	 * missing ConnectivityManager counts as offline. Only TYPE_MOBILE and TYPE_WIFI are queried,
	 * so other transports count as offline.
	 */
	public static final boolean isNetworkConnected(Context context) {
		boolean connected = false;
		boolean mobile = false;
		boolean wifi = false;
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo mbNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (mbNetInfo != null) {
					mobile = mbNetInfo.isConnected();
				}
				if (wifiNetInfo != null) {
					wifi = wifiNetInfo.isConnected();
				}
				if (mobile || wifi) {
					connected = true;
				} else {
					connected = false;
				}
			} else {
				connected = false;
			}
		} else {
			connected = false;
		}


		return connected;
	}


	/**
	 * The task's result is the PNR; onPostExecute hands it to fetchPnrStatus() on the main
	 * thread, and the page is shown from the request callback in fetchPnrStatus().
	 */
	public class StatusFetchTask extends AsyncTask<String, String, String> {
		@Override
		public void onPreExecute() {

		}

		@Override
		public String doInBackground(String... arg0) {



			// Only reads the intent extra; the network request is made later in fetchPnrStatus.
			String pnr = getIntent().getStringExtra("railway");
			return pnr;
		}


		@Override
		public void onPostExecute(String result) {
			fetchPnrStatus(result);
		}
	}


	public void fetchPnrStatus(String pnr){

		loading.setVisibility(View.VISIBLE);
        try {
            // The query is a percent-encoded JSON object holding the PNR and a hashid laid out as
            // 8-4-4-4-12 random hex digits, e.g. hashid "3fa85f64-5717-4562-b3fc-2c963f66afa6".
            String url = sharedPreferences.getString("link_pnr", "") + "?hquery={%22pnr%22:%22"+ pnr + "%22,%22hashid%22:%20%22" +randomHex(8)+ "-" + randomHex(4)+ "-"+randomHex(4)+ "-"+randomHex(4)+ "-"+randomHex(12)+"%22}";

            // Ion performs the request off the main thread and delivers onCompleted on the main
            // thread, so the callback updates views directly.
            Ion.with(getApplicationContext()).load(url).asString().setCallback(new FutureCallback<String>() {
				@Override
				public void onCompleted(Exception e, String result) {
					if (e == null && result != null) {
						try {
							String text;
							// The page embeds its state as JSON in the first script of the head; a
							// page without one, such as an error page, throws into the catch below
							text = Jsoup.parse(result).selectFirst("head").select("script").get(0).data().replace("window.__initial_state__=", "");
							// For example, a script "window.__initial_state__={...}" becomes
							// "{...}" once the prefix is stripped.
							JSONObject obj = new JSONObject(text);
							// getString coerces a JSON null to "null", so a literal "null" string
							// and a JSON null response both take this error branch.
							if (obj.getString("response").equals("null")) {
								String error = obj.getString("error");
								error_message.setVisibility(View.VISIBLE);
								error_message.setText(error);
								error_message.startAnimation(AnimationUtils.loadAnimation(Rail_PnrStatusResultActivity.this, R.anim.pulse_txt));
								loading.setVisibility(View.GONE);
								main.setVisibility(View.GONE);
							} else {
								// Any missing key below throws JSONException into the outer catch,
								// so an incomplete response keeps main hidden and shows only a
								// toast.
								JSONObject master = obj.getJSONObject("response");
								String tname = master.getString("train_name");
								String dur = master.getString("journey_duration");
								String chatstat = master.getString("chart_preparation_text");
								JSONObject source = master.getJSONObject("source");
								String scode = source.getString("code");
								String sourceName = source.getString("name");
								JSONObject deptdate = master.getJSONObject("departure_date");
								String btm = deptdate.getString("time");
								String bdt = deptdate.getString("date");
								JSONObject destination = master.getJSONObject("destination");
								String dcode = destination.getString("code");
								String destinationName = destination.getString("name");
								JSONObject arrdate = master.getJSONObject("arrival_date");
								String ddt = arrdate.getString("time");
								String dmy = arrdate.getString("date");
								trainname.setText(tname);
								duration.setText(dur);
								bstation.setText(scode + "," + sourceName);
								btime.setText(btm);
								bdate.setText(bdt);
								dstation.setText(dcode + "," + destinationName);
								dtime.setText(ddt);
								ddate.setText(dmy);
								chatstatus.setText(chatstat);
								chatstatus.startAnimation(AnimationUtils.loadAnimation(Rail_PnrStatusResultActivity.this, R.anim.pulse_txt));
								list_pnr = new ArrayList<PnrItem>();
								JSONArray passengers = master.getJSONArray("passengers");
								for (int i = 0; i < passengers.length(); i++) {
									JSONObject c = passengers.getJSONObject(i);
									String name = c.getString("name");
									String coach = c.getString("BookingCoachId");
									String berth = c.getString("CurrentBerthNo");
									// Class and quota are read from the response object, not the
									// passenger, so every row carries the same values.
									String travelClass = master.getString("class");
									String quota = master.getString("quota");
									String bookingstat = c.getString("CurrentStatusNew");
									JSONObject lastchecked = c.getJSONObject("last_pnr_checked");
									String status = lastchecked.getString("status");
									// Argument order is name, current booking status, class,
									// berth, quota, last-checked status, coach.
									list_pnr.add(new PnrItem(name, bookingstat, travelClass, berth, quota, status, coach));
								}
								// An empty passengers array still shows the journey details, with
								// this toast alongside the empty list.
								if (list_pnr.size() == 0) {
									Toast.makeText(Rail_PnrStatusResultActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
								}
								PnrResultAdapter adapter = new PnrResultAdapter(getApplicationContext(), list_pnr);
								listView.setAdapter(adapter);
								loading.setVisibility(View.GONE);
								main.setVisibility(View.VISIBLE);
								error_message.setVisibility(View.GONE);
							}

						} catch (Exception r) {
							// Parse failures hide the spinner but leave main in whatever
							// visibility it had.
							r.printStackTrace();
							loading.setVisibility(View.GONE);
							Toast.makeText(Rail_PnrStatusResultActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Rail_PnrStatusResultActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
					}
				}
			});
        }catch  (Exception e) {
        	// Catches failures while building the URL or starting the request; failures of the
        	// request itself arrive in onCompleted instead.
        	Toast.makeText(this, "Oops! Couldn't retrieve current status of this PNR",Toast.LENGTH_SHORT).show();
        }

	}



	public void startStatusFetch(){

		// A fresh task each call, since an AsyncTask instance can be executed only once.
		new Rail_PnrStatusResultActivity.StatusFetchTask().execute();
	}

	/**
	 * Sixteen digits, so nextInt(HEX_DIGITS.length()) picks each one with equal chance.
	 */
	public static final String HEX_DIGITS="0123456789abcdef";

	// Random lowercase hex string of the given length
	public static String randomHex(int count) {

		// A new Random per call; fetchPnrStatus calls this five times for each URL.
		Random rnd = new Random();

		StringBuilder sb = new StringBuilder(count);

		// A count of 0 returns an empty string and a negative count makes the StringBuilder
		// constructor throw; randomHex(4) gives something like "a07f".
		for(int i=0;i<count;i++)

			sb.append(HEX_DIGITS.charAt(rnd.nextInt(HEX_DIGITS.length())));

		return sb.toString();

	}


	/**
	 * These lifecycle overrides only call through to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Finishes directly; the toolbar back button also routes here.
		finish();

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem i) {
		// The home (up) item closes the screen like back; any other item falls through to the
		// superclass.
		switch (i.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(i);
	}



}
