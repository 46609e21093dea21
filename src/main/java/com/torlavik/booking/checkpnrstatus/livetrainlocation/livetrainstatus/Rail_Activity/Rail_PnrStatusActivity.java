/*
 * Takes a PNR either from the input box or from the history list and opens
 * Rail_PnrStatusResultActivity with it as the "railway" extra. onCreate loads the native ad, binds
 * the back button and the clear-text icon, creates PnrHistoryDb, and restores the last input from
 * shared preferences. onResume rebuilds the history list through loadRecentSearches. submit checks
 * the length, records the PNR in history and launches the result screen. isResumed is set true in
 * onStart and onResume, and false in onPause, onStop and onDestroy.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import toast.ToastUtil;
import app.ads.AdBootstrap;
import app.history.PnrHistoryDb;
import com.facebook.ads.NativeAdLayout;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.R;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.AppController;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.mitAds.TemplateView;

import java.util.ArrayList;

public class Rail_PnrStatusActivity extends AppCompatActivity {

	public static final String TAG = "PnrStatusActivity";
	public AutoCompleteTextView pnrInput;
	public ImageView backButton;
	/**
	 * History store created in onCreate. loadRecentSearches reads it and clears it, and submit
	 * writes to it.
	 */
	public PnrHistoryDb recentSearchStore;
	public TemplateView templateView;
	public NativeAdLayout adLayout;
	public SharedPreferences prefs;
	public LinearLayout recentSearchLayout;
	public ListView recentSearchList;
	public TextView clearSearchButton;
	public Activity activity=this;
	/**
	 * Set true in onStart and onResume and false in onPause, onStop and onDestroy, so it is true
	 * from start until the next pause.
	 */
	public boolean isResumed;

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}


	/**
	 * Rebuilds the history list on each call, as in the platform screen. Here a tapped entry is
	 * passed unchanged as the "railway" extra, with no splitting on hyphens.
	 */
	public void loadRecentSearches() {
		final ArrayList<String> recentSearches = recentSearchStore.getRecent();
		if (recentSearches.size() > 0) {
			recentSearchLayout.setVisibility(View.VISIBLE);
		} else {
			recentSearchLayout.setVisibility(View.GONE);
		}
		recentSearchList = (ListView) findViewById(R.id.recent_search_lv);
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, R.layout.list_item_simple_rail, R.id.textid, recentSearches);
		recentSearchList.setAdapter(listAdapter);
		recentSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Rail_PnrStatusActivity.this, Rail_PnrStatusResultActivity.class);
				intent.putExtra("railway", recentSearches.get(position).toString());
				try{
					AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_PnrStatusActivity.this, intent);
				}catch (Exception e){
				}

			}
		});
		clearSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean dataDeleted = recentSearchStore.deleteAll();

				// The list is reloaded only after a successful deleteAll. On failure a toast is
				// shown and the current list is left as it is.
				if (!dataDeleted) {
					ToastUtil.makeErrorToast(Rail_PnrStatusActivity.this, "Data was not deleted. Please try again.", Toast.LENGTH_LONG).show();
				} else {
					loadRecentSearches();
				}
			}
		});
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pnrstatus_rail);





		templateView = findViewById(R.id.my_template);
		try{
			adLayout = findViewById(R.id.native_ad_container);
			AdBootstrap.interstitialManager.loadNativeAd(this,templateView,adLayout,false);
		}catch (Exception e){
			e.printStackTrace();
		}

		backButton = (ImageView) findViewById(R.id.toolbar_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		AppController.getInstance().trackScreenView(getClass().getSimpleName());

		this.prefs = getSharedPreferences("com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus", MODE_PRIVATE);
		this.recentSearchStore = new PnrHistoryDb(this);
		this.recentSearchLayout = (LinearLayout) findViewById(R.id.recent_search_ll);
		this.clearSearchButton = (TextView) findViewById(R.id.clear_search);

		pnrInput = (AutoCompleteTextView) this.findViewById(R.id.pnr);
		// Restores the text that submit saved under "railway" last time. It is empty on first run.
		pnrInput.setText(prefs.getString("railway", ""));

		pnrInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable. A press within that
				// drawable's width of the right edge clears the text and consumes the event, while
				// presses further left return false and edit normally.
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getX() < ((pnrInput.getWidth() - pnrInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))) {
						return false;
					}
					// your action for drawable click event
					pnrInput.getText().clear();
					return true;
				}
				return false;
			}


		});

		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		System.out.println("android_id:::::::::::"+androidId);







	}



	@Override
	public void onDestroy() {
		isResumed=false;
		super.onDestroy();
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
	public void onPause() {
		super.onPause();

		isResumed=false;
	}

	@Override
	public void onResume() {
		// The flag is set before super.onResume, and loadRecentSearches runs after it, so history
		// is refreshed each time the screen comes back.
		isResumed=true;
		super.onResume();
		loadRecentSearches();
	}

	@Override
	public void onStart() {
		isResumed=true;
		super.onStart();
	}

	@Override
	public void onStop() {
		isResumed=false;
		super.onStop();
	}

	
	/**
	 * Text of length 0 or 1 is rejected, so "4" shows a warning and "45" is accepted. The raw,
	 * untrimmed text is used both as the extra and as the history entry. refreshEntry comes first,
	 * and insertPnr runs only when it returns false.
	 */
	public void submit(View v) {
		try {
			Intent i = new Intent(Rail_PnrStatusActivity.this, Rail_PnrStatusResultActivity.class);
			if (pnrInput.getText().toString().length() <= 1) {
				ToastUtil.makeWarningToast(this, getResources().getString(R.string.toast_pnr_empty), Toast.LENGTH_LONG).show();
			} else {
				i.putExtra("railway", pnrInput.getText().toString());
				if (!recentSearchStore.refreshEntry(pnrInput.getText().toString())) {
					recentSearchStore.insertPnr(pnrInput.getText().toString());
				}
				try{
					AdBootstrap.interstitialManager.showInterstitialThenStart(Rail_PnrStatusActivity.this, i);
				}catch (Exception e){
				}

			}
			// This runs after both branches, so even rejected input is saved and restored by the
			// next onCreate.
			prefs.edit().putString("railway", pnrInput.getText().toString()).commit();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
