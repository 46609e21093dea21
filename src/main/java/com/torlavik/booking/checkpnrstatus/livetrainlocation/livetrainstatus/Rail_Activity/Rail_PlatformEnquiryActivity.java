/*
 * Lets the user pick a train, either by typing into an autocomplete box or by tapping a recent
 * search, and opens Rail_PlatformEnquiryDetailsActivity with its number and full label. onCreate
 * binds the views and starts a background AsyncTask that reads the train list from
 * CoachListLoader; the autocomplete adapter is attached only once that list is back on the UI
 * thread. onResume calls loadRecentSearches, so the history list is rebuilt each time the screen
 * comes to the front. submit_train_no validates the typed label, records it in PlatformHistoryDb
 * and then launches. In both launch paths the train number is the text after the label's last
 * hyphen.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import toast.ToastUtil;
import app.ads.AdBootstrap;
import app.adapters.TrainStationAdapter;
import app.history.PlatformHistoryDb;
import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Utility.Rail_NonScrollListView;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;
import database.CoachListLoader;

import java.util.ArrayList;

import org.json.JSONException;

public class Rail_PlatformEnquiryActivity extends AppCompatActivity{

	/**
	 * History store created in onCreate. loadRecentSearches reads it and clears it, and
	 * submit_train_no writes to it.
	 */
	public PlatformHistoryDb recentSearchStore;
	public NativeAdLayout adLayout;
	public TemplateView templateView;
	public ImageView backButton;
	public SharedPreferences prefs;
	public AutoCompleteTextView trainNoInput;
	public LinearLayout recentSearchLayout;
	public Rail_NonScrollListView recentSearchList;
	public TextView clearSearchButton;
	public Activity activity=this;
	/**
	 * Number cut from the label by the most recent valid submit_train_no call.
	 */
	public String trainNumber;

	/**
	 * True only when there is an active network and it reports connected or connecting. When there
	 * is no default network, getActiveNetworkInfo returns null and this gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	/**
	 * Rebuilds the history list from the store on every call, with a fresh adapter and fresh
	 * listeners. It depends on recentSearchStore, recentSearchLayout and clearSearchButton, which
	 * onCreate assigns before onResume first calls this.
	 */
	public void loadRecentSearches() {
		final ArrayList<String> recentSearches = recentSearchStore.getRecent();
		// The whole recent-search block is hidden when the store returns no entries, and shown
		// again as soon as it has one.
		if (recentSearches.size() > 0) {
			recentSearchLayout.setVisibility(View.VISIBLE);
		} else {
			recentSearchLayout.setVisibility(View.GONE);
		}
		recentSearchList = (Rail_NonScrollListView) findViewById(R.id.recent_search_lv);
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, R.layout.list_item_simple_rail, R.id.textid, recentSearches);
		recentSearchList.setAdapter(listAdapter);
		recentSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				try {
					String selectedTrainName= recentSearches.get(position).toString();
					// Takes the part after the last hyphen as the train number, so "Night Mail -
					// 12345" gives "12345". With no hyphen, lastIndexOf returns -1 and the +1
					// makes it 0, so the whole label is used.
					String train= selectedTrainName.substring(selectedTrainName.lastIndexOf("-") + 1, selectedTrainName.length()).trim();
					Intent intent = new Intent(Rail_PlatformEnquiryActivity.this, Rail_PlatformEnquiryDetailsActivity.class);
					intent.putExtra("train_no", train.trim());
					intent.putExtra("train_name", selectedTrainName.trim());
					// The launch goes through AdBootstrap.interstitialManager rather than calling
					// startActivity directly.
					AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_PlatformEnquiryActivity.this, intent);
				}catch (Exception e){
				}
			}
		});
		clearSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is reloaded only when deleteAll reports success, so the view follows
				// the store. On failure an error toast is shown and the old list stays.
				boolean dataDeleted = recentSearchStore.deleteAll();

				if (!dataDeleted) {
					ToastUtil.makeErrorToast(Rail_PlatformEnquiryActivity.this, "Data was not deleted. Please try again.", Toast.LENGTH_LONG).show();
				} else {
					loadRecentSearches();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_enquiry_rail);
		templateView = findViewById(R.id.my_template);
		adLayout = findViewById(R.id.native_ad_container);

		try {
            AdBootstrap.interstitialManager.loadNativeAd(this,templateView,adLayout,false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppController.getInstance().trackScreenView(getClass().getSimpleName());

		backButton = (ImageView) findViewById(R.id.toolbar_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Action Bar Settings
		Toolbar tool = (Toolbar) this.findViewById(R.id.toolbar);
		this.setSupportActionBar(tool);
		ActionBar ab = this.getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.platform_enquiry));

		// This is the same preferences file that Rail_PlatformEnquiryDetailsActivity opens to read
		// "link_platform". Here it also holds the last typed label under "src_platform".
		this.prefs = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", MODE_PRIVATE);
		this.recentSearchStore = new PlatformHistoryDb(this);
		this.recentSearchLayout = (LinearLayout) findViewById(R.id.recent_search_ll);
		this.clearSearchButton = (TextView) findViewById(R.id.clear_search);

		trainNoInput = (AutoCompleteTextView) this.findViewById(R.id.pe_train_no);
		// Restores the text that submit_train_no saved last time. It is empty on first run.
		trainNoInput.setText(prefs.getString("src_platform", ""));
		trainNoInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable (the order is left,
				// top, right, bottom). With a 600 px wide box and a 48 px icon, a press at x ≥ 552
				// clears the text and consumes the event. Presses further left return false, so
				// normal editing still works.
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getX() < ((trainNoInput.getWidth() - trainNoInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))) {
						return false;
					}
					// your action for drawable click event
					trainNoInput.getText().clear();
					return true;
				}
				return false;
			}


		});

		try {
			// The train list is read off the UI thread. If loading throws, items stays as an empty
			// list and the adapter is still attached.
			AsyncTask<Void, Void, Void> masterDataFetcher = new AsyncTask<Void, Void, Void>() {

				public ArrayList<String> items = new ArrayList<String>();

				@Override
				public Void doInBackground(Void... params) {
					try {
						CoachListLoader db = new CoachListLoader(Rail_PlatformEnquiryActivity.this);
						items=db.getTrainList();            db.close();

					} catch (Exception e) {
					}

					return null;
				}

				@Override
				public void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					try {
						TrainStationAdapter adapter = new TrainStationAdapter(Rail_PlatformEnquiryActivity.this, R.layout.item_autocomplete_rail, items);

						// A threshold of 1 makes suggestions appear after the first typed
						// character.
						trainNoInput.setThreshold(1);
						trainNoInput.setAdapter(adapter);

					}catch (Exception e){

					}


				}

			};
			masterDataFetcher.execute();
		}catch (Exception e){
			Bundle params = new Bundle();
			params.putString("Type", "CATCH");
			params.putString("Class", "TimeTable_Activity - onCreate - DataAdapter");
			params.putString("error", e.getMessage());


		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		loadRecentSearches();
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
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	public String selectedTrain;
	/**
	 * Rejects blank input and any text without a hyphen, because the number is cut from after the
	 * last hyphen. A valid label refreshes its existing history entry, or is inserted when
	 * refreshEntry returns false. The label and the number are then passed on.
	 */
	public void submit_train_no(View v ) {
		try {
			selectedTrain=trainNoInput.getText().toString().trim();
			System.out.println("Coach Name::: " +selectedTrain);
			if (selectedTrain.trim().isEmpty()) {
				ToastUtil.makeWarningToast(this, getResources().getString(R.string.toast_train_nn_empty), Toast.LENGTH_LONG).show();
			}
			else if(!selectedTrain.contains("-")){
				ToastUtil.makeWarningToast(this, getResources().getString(R.string.toast_select_trainno), Toast.LENGTH_LONG).show();
			}
			else {
				if (!recentSearchStore.refreshEntry(selectedTrain)) {
					try {
						recentSearchStore.insertTrain(selectedTrain);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				// For example, "Night Mail - 12345" gives trainNumber "12345".
				trainNumber= selectedTrain.substring(selectedTrain.lastIndexOf("-") + 1, selectedTrain.length()).trim();
				System.out.println("Coach Number::: " +trainNumber.trim());
				Intent i = new Intent(this, Rail_PlatformEnquiryDetailsActivity.class);
				i.putExtra("train_no", trainNumber.trim());
				i.putExtra("train_name", selectedTrain.trim());
				try{
					AdBootstrap.interstitialManager.showInterstitialThenStart(this, i);
				}catch (Exception e){
				}



			}
			// This runs after all three branches, so even an invalid entry is saved and restored
			// the next time onCreate runs.
			prefs.edit().putString("src_platform",trainNoInput.getText().toString() ).commit();
		}catch (Exception e){

		}
	}



}
