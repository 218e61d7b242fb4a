/*
 * Shows hole 13's fairway picture, a sponsor banner fetched from Parse, and GPS yardages to three
 * pin positions. onCreate wires the three labels before requesting a single GPS fix, so the
 * listener always has views to write into. It also decodes the bundled image and starts a
 * background lookup of the banner row. Each fix is turned by MyLocationListener into three
 * haversine distances shown in yards. Menu items re-request a fix or open hole-13 flyover and
 * green screens, and onPause withdraws any outstanding location request.
 */
package com.fenlelin.frilfordheath;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.IOException;
import java.io.InputStream;

public class ActivityHole13 extends ActionBarActivity {

	LocationManager myLoc;
	LocationListener myLocListener;
	
	/**
	 * Shared by the menu handler and the banner click listener; whichever acts last decides its
	 * contents.
	 */
	Intent i;
	
	TextView Front, Middle, Back;
	
	Bitmap bmp;
	ImageView iv;
	
	ParseImageView bannerImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		initialize();

		// Use a Location manager to access the GPS service
		myLoc = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// Requests exactly one fix on the caller's thread (null Looper), here the main thread,
		// which lets the listener touch views without posting back.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		InputStream is = getResources().openRawResource(R.drawable.hole13_fw);
 		bmp = BitmapFactory.decodeStream(is);
 		// The stream is closed after decoding; a close failure is only logged, and the decoded
 		// bitmap is still displayed.
 		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
 		
 		iv = (ImageView) findViewById(R.id.ivHoleFW);
 		iv.setImageBitmap(bmp);
 		
 		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
 		// Server first, cached result if the network call fails, so a banner fetched earlier can
 		// still be shown.
 		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
 		// Uses the same object id as the hole 12 screen; only the column read below differs.
 		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
 			public void done(ParseObject object, ParseException e) {
 				if (e == null) {
 					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
 					bannerImage.setOnClickListener(new View.OnClickListener() { 				
 				        @Override
 				        public void onClick(View v) 
 				        {  
 				        	i = new Intent(ActivityHole13.this, ActivityLink13.class);
 			        		startActivity(i);
 				        } 
 				     });
 					// Missing column leaves the banner blank, though its click handler, already
 					// set, still opens ActivityLink13.
 					ParseFile bannerAd = (ParseFile) object.get("hole13");
 					if (bannerAd != null) {
 						bannerImage.setParseFile(bannerAd);
 						bannerImage.loadInBackground();
 					}
 				}
 			}
 		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True marks refresh, flyover and green as handled; other ids fall through to the
		// superclass.
		boolean retValue = true;

		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshGPS();
			break;
		case R.id.action_flyover:
			i = new Intent(ActivityHole13.this, ActivityVideo13.class);
    		startActivity(i);
			break;
		case R.id.action_green:
			i = new Intent(ActivityHole13.this, ActivityGreen13.class);
    		startActivity(i);
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}

	private void initialize() {
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);
	}

	/**
	 * Issues another single request with the existing listener, so its result replaces all three
	 * labels.
	 */
	private void refreshGPS() {
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}

	@Override
	protected void onPause() {
		// Removes the listener before pausing, dropping a fix that has not arrived; no onResume
		// restarts it.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}

	public class MyLocationListener implements LocationListener {
		
		@Override
		public void onLocationChanged(Location loc) {
			loc.getLatitude();
			loc.getLongitude();
			
/////////////////////////////////////////////////////// North Range Variables - front

			float lon1nr = (float) -1.35982; //<-- North Range pin
			float lat1nr = (float) 51.68568; 
			
/////////////////////////////////////////////////////// Middle Range Variables
			
			float lon1mid = (float) -1.35982; //<-- Middle Range pin
			float lat1mid = (float) 51.68581;

/////////////////////////////////////////////////////// South Range Variables
			
			float lon1far = (float) -1.35980; //<-- South Range pin
			// These pins lie almost on one longitude and step north by about 0.00013 degrees each,
			// so the yardages differ mainly through latitude.
			float lat1far = (float) 51.68595;
			
			// The fix is narrowed to float, like every intermediate value below.
			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude();

			float lon1;
			float lat1;

/////////////////////////////////////////////////////// North Range Calculations			
			
			lon1 = lon1nr;
			lat1 = lat1nr;
			
			// Example: a fix exactly on the North pin makes both differences 0, so aNR and cNR are
			// 0 and Front shows "0.0 Yds".
			float dLatNR = (float) (((lat2 - lat1) * Math.PI) / 180);
			float dLonNR = (float) (((lon2 - lon1) * Math.PI) / 180);

			float lat1inRadiansNR = (float) ((lat1 * Math.PI) / 180);
			float lat2inRadiansNR = (float) ((lat2 * Math.PI) / 180);

			float aNR = (float) (((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2)) + (Math.sin(dLonNR / 2) * Math.sin(dLonNR / 2)) * Math.cos(lat1inRadiansNR)
					* Math.cos(lat2inRadiansNR));
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1 - aNR)));
			// Earth radius expressed in yards
			float dNR = (float) (Math.round(6.96256E06F * cNR));
			
			String eNR = String.format("%.01f", dNR);

			Front.setText(eNR + " Yds"); //<-- North Range label
			
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);
			
/////////////////////////////////////////////////////// Middle Range Calculations			
			
			lon1=lon1mid;
			lat1=lat1mid;

			float dLatMID = (float) (((lat2 - lat1) * Math.PI) / 180);
			float dLonMID = (float) (((lon2 - lon1) * Math.PI) / 180);

			float lat1inRadiansMID = (float) ((lat1 * Math.PI) / 180);
			float lat2inRadiansMID = (float) ((lat2 * Math.PI) / 180);

			// With the same fix on the North pin, only the 0.00013-degree latitude gap remains:
			// about 2.27e-6 radians, which times 6.96256E06 gives roughly 16 yards for Middle.
			float aMID = (float) (((float) Math.sin(dLatMID / 2) * Math.sin(dLatMID / 2)) + (Math.sin(dLonMID / 2) * Math.sin(dLonMID / 2)) * Math.cos(lat1inRadiansMID)
					* Math.cos(lat2inRadiansMID));
			// atan2 of the two square roots gives the central angle and stays defined at aMID of 0
			// or 1.
			float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1 - aMID)));
			float dMID = (float) (Math.round(6.96256E06F * cMID));

			// The rounded whole number is printed with one decimal, so results read like "16.0";
			// the separator follows the default locale.
			String eMID = String.format("%.01f", dMID);

			Middle.setText(eMID + " Yds"); //<-- Middle Range Label
			
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);

/////////////////////////////////////////////////////// South Range Calculations		
			
			lon1=lon1far;
			lat1=lat1far;
			
			float dLatFAR = (float) (((lat2 - lat1) * Math.PI) / 180);
			float dLonFAR = (float) (((lon2 - lon1) * Math.PI) / 180);

			float lat1inRadiansFAR = (float) ((lat1 * Math.PI) / 180);
			float lat2inRadiansFAR = (float) ((lat2 * Math.PI) / 180);

			float aFAR = (float) (((float) Math.sin(dLatFAR / 2) * Math.sin(dLatFAR / 2)) + (Math.sin(dLonFAR / 2) * Math.sin(dLonFAR / 2)) * Math.cos(lat1inRadiansFAR)
					* Math.cos(lat2inRadiansFAR));
			float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1 - aFAR)));
			float dFAR = (float) (Math.round(6.96256E06F * cFAR));

			String eFar = String.format("%.01f", dFAR);

			Back.setText(eFar + " Yds"); //<-- South Range Label
			
			// Styling is reset on each fix; blue marks the back label, as red and black mark front
			// and middle.
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
		@Override
		public void onProviderEnabled(String provider) {
		}
		
		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
