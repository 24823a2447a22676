/*
 * Shows a swipeable pager of promotional images fetched from a remote JSON endpoint, and opens a
 * store page for the image on screen. onCreate starts a background Task at once. Its first run
 * calls json(), which splits the "img" and "url" strings on "::" into parallel arrays, then
 * downloads images 0 and 1. Later Tasks start when the pager settles on the last loaded page, and
 * each downloads one more image. The drawable list, the arrays and the loaded index are shared
 * between the worker thread and the UI thread, and onPostExecute binds the adapter once, then only
 * notifies it.
 */
package com.zalvabex;

import ads.home.system.RestClient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetia.fingerprint.lockscreen.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class FullScreenInterstitial extends Activity {


	ProgressDialog progressDialog;
	Task myTask;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sEditor;
	private TextView txt_android;
	private Button btn_select;
	ImageAdapter adapater;
	List<Drawable> drawable; 

	/**
	 * Last index fetched by the first run: the loop goes from 0 to firstLoad, so two images.
	 */
	int firstLoad = 1;
	/**
	 * Highest image index downloaded so far; the value 0 also selects the initial branch in
	 * doInBackground.
	 */
	int loaded = 0;
	String img = "";
	String url = "";
	/**
	 * Parallel arrays: page i shows images[i], and the button opens urls[i].
	 */
	String[] images = null;
	String[] urls = null;

	private ViewPager pager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drawable=new ArrayList<Drawable>();
		myTask = new Task(this);

		setProgressBarIndeterminateVisibility(true);
		// Shown before the task starts; onPostExecute dismisses it on the main thread, which runs
		// only after onCreate has assigned pager.
		progressDialog = ProgressDialog.show(this, "Please wait", "Loading");
		myTask.execute("");

		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_fullscreen_interstitial);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		sEditor = sharedPreferences.edit();
		pager = (ViewPager) findViewById(R.id.dialog_android_pager);

		btn_select = (Button) findViewById(R.id.dialog_android_btn_select);
		btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page index picks the package id, because drawables are appended in the same
				// index order as images.
				goToMarket(urls[pager.getCurrentItem()]);
			}
		});
		
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// load the next image once the user swipes past the last loaded one
				if(state == ViewPager.SCROLL_STATE_SETTLING)
					if(loaded == pager.getCurrentItem()){
						addLocker();
					}
			}
		});

	}


	public void goToMarket(String src) {
		Intent browse = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + src));
		startActivity(browse);
	}
	
	
	@SuppressLint("NewApi")
	private void json() {
		try {
			// The permissive policy applies to the calling thread, which is the AsyncTask worker
			// here.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			JSONObject json = RestClient.get("http://selfpromo.example/inzynierka/selfpromo/interstitiallockers.php");


			if (json != null) {
				try {
					img = json.getString("img");
					url = json.getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Example: "a::b" splits into {"a", "b"}. A null response leaves both arrays null.
				images = img.split("::");
				urls = url.split("::");

			}
		} catch (Exception e) {
			// The toast is posted to the UI thread because this code runs on the worker.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),
									"Problem with Internet connection",
									Toast.LENGTH_LONG).show();
				}
			});
			finish();
		}
	}
	
	void addLocker() {
		setProgressBarIndeterminateVisibility(true);
		progressDialog = ProgressDialog.show(this, "Please wait", "Loading");
		// A fresh Task is needed each time, because an AsyncTask instance can execute only once.
		myTask = new Task(this);
		myTask.execute("");
	}


	class Task extends AsyncTask<String, Integer, String> {
		Context ctx;

		public Task(Context context) {
			ctx = context;

		}

		@Override
		protected String doInBackground(String... params) {
			if (loaded == 0) {
				json();
				for (int i = 0; i <= firstLoad; i++) {
					try {
						URL myUrl = new URL(images[i]);
						InputStream inputStream = (InputStream) myUrl
								.getContent();
						drawable.add(Drawable.createFromStream(inputStream, null));
						inputStream.close();
						// Set after each successful download, so it ends at the last index that
						// loaded.
						loaded = i;
					} catch (Exception e) {
						finish();
					}

				}
				return "0";
			} else {
				// Once every image is downloaded, nothing is fetched, but onPostExecute still
				// dismisses the dialog and notifies the adapter.
				if (loaded + 1 < images.length) {
					try {
						URL myUrl = new URL(images[loaded + 1]);
						InputStream inputStream = (InputStream) myUrl
								.getContent();
						drawable.add(Drawable.createFromStream(inputStream, null));
						inputStream.close();
						loaded++;
					} catch (Exception e) {
						finish();
					}

				}
				return "0";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			setProgressBarIndeterminateVisibility(false);
			progressDialog.dismiss();

			
			try {
				Log.e("Loaded", Integer.toString(loaded));
				// The adapter is created only when the initial batch is complete; later runs reuse
				// it and just refresh it.
				if (loaded == firstLoad) {

					adapater = new ImageAdapter(
							getBaseContext(),drawable);

					pager.setAdapter(adapater);

				}
				adapater.notifyDataSetChanged();
			}
			catch(Exception e){
				finish();
				Toast.makeText(getApplicationContext(),
						"Problem with Internet connection",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
