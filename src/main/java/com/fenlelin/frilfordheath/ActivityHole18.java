/*
 * Shows hole 18's fairway picture and a sponsor banner, and gives the distance in yards from the
 * device's GPS fix to three fixed points shown as front, middle and back. onCreate binds the three
 * TextViews, asks the GPS provider for a single fix, decodes the fairway image and fetches a
 * banner record in the background. MyLocationListener turns each fix into three haversine
 * distances and writes them into the TextViews. The Refresh menu item asks for another single fix,
 * and onPause cancels one still pending.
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

public class ActivityHole18 extends ActionBarActivity {
	
	/**
	 * onCreate, refreshGPS and onPause all use this manager with the same listener, so
	 * removeUpdates in onPause cancels requests made by the other two.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;
	/**
	 * Set by initialize and written by the listener, so initialize must run before any fix can
	 * arrive.
	 */
	TextView Front;
	TextView Middle;
	TextView Back;
	Intent i;
	Bitmap bmp;
	ImageView iv;
	ParseImageView bannerImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// Must follow setContentView because the views are looked up in the inflated layout. It
		// must also precede the location request below.
		initialize();
		
		// locationListener
		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// A null Looper delivers the callback on the calling main thread's looper, which lets
		// onLocationChanged update the TextViews directly. Only one fix is requested; another
		// needs the Refresh item.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		// Opening the drawable as a raw stream yields the file's bytes, so decodeStream does no
		// density scaling. The stream is closed once decoding ends.
		InputStream is = getResources().openRawResource(R.drawable.hole18_fw);
		bmp = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = ((ImageView) findViewById(R.id.ivHoleFW));
		iv.setImageBitmap(bmp);
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// Asks the network first and falls back to the cached result if that fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {

			@Override
			public void done(ParseObject object, ParseException e) {
				// On any fetch error the banner gets neither a tap handler nor an image.
				if (e == null) {
					
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							i = new Intent(ActivityHole18.this, ActivityLink18.class);
							startActivity(i);
						}
					});
					// If this hole's field is absent, the tap handler is still set but no image
					// loads.
					ParseFile bannerAd = (ParseFile) object.get("hole18");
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
		boolean returnCode = false;
		// True marks the item as handled; other ids go to the superclass.
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshGPS();
			returnCode = true;
			break;
		case R.id.action_flyover:
			i = new Intent(this, ActivityVideo18.class);
			startActivity(i);
			returnCode = true;
			break;
		case R.id.action_green:
			i = new Intent(this, ActivityGreen18.class);
			startActivity(i);
			returnCode = true;
			break;
		default:
			returnCode = super.onOptionsItemSelected(item);
			break;
		}
		return returnCode;
	}
	
	/**
	 * An inner class, so it can reach the activity's TextViews. Provider and status events are
	 * ignored.
	 */
	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			
			// Reference coordinates: near, middle and far
			float lon1nr;
			float lat1nr;
			float lon1mid;
			float lat1mid;
			float lon1far;
			float lat1far;
			float lon2;
			float lat2;
			float dLatNR;
			float dLonNR;
			String eNR;
			String eMID;
			float dLatMID;
			float dLonMID;
			float dLatFAR;
			float dLonFAR;
			String eFar;
			float lat1inRadiansNR;
			float lat2inRadiansNR;
			float aNR;
			float cNR;
			float dNR;
			float lat1inRadiansMID;
			float lat2inRadiansMID;
			float aMID;
			float cMID;
			float dMID;
			float lat1inRadiansFAR;
			float lat2inRadiansFAR;
			float aFAR;
			float cFAR;
			float dFAR;
			
			loc.getLatitude();
			loc.getLongitude();
			lon1nr = -1.36308F;
			lat1nr = 51.67894F;
			lon1mid = -1.36291F;
			lat1mid = 51.67885F;
			lon1far = -1.36273F;
			lat1far = 51.67877F;
			lon2 = (float) loc.getLongitude();
			lat2 = (float) loc.getLatitude();
			
			// Haversine formula: the differences and latitudes are converted to radians, a =
			// sin²(Δlat/2) + sin²(Δlon/2)·cos(lat1)·cos(lat2), and c = 2·atan2(√a, √(1−a)) is the
			// central angle. Floats near 51.7° step by about 3.8e-6°, roughly half a yard.
			dLatNR = (float) (((lat2 - lat1nr) * Math.PI) / 180);
	        dLonNR = (float) (((lon2 - lon1nr) * Math.PI) / 180);
	        lat1inRadiansNR = (float) ((lat1nr * Math.PI)/180);
	        lat2inRadiansNR = (float) ((lat2 * Math.PI)/180);
	 
	        aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2) + Math.sin(dLonNR / 2) * Math.sin(dLonNR / 2) * Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
	        cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1.0f - aNR)));
	        // great-circle distance in yards
	        dNR = Math.round(6962560F * cNR);

	        // The rounded value is whole, so "%.01f" prints a trailing ".0", as in "12.0 Yds".
	        eNR = String.format("%.01f", dNR);
			Front.setText("" + eNR + " Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);
			
			// Same steps against the middle point, shown in black.
			dLatMID = (float) (((lat2 - lat1mid) * Math.PI) / 180);
	        dLonMID = (float) (((lon2 - lon1mid) * Math.PI) / 180);
	        lat1inRadiansMID = (float) ((lat1mid * Math.PI)/180);
	        lat2inRadiansMID = (float) ((lat2 * Math.PI)/180);
	 
	        aMID = (float) ((float) Math.sin(dLatMID / 2) * Math.sin(dLatMID / 2) + Math.sin(dLonMID / 2) * Math.sin(dLonMID / 2) * Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID));
	        cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1.0f - aMID)));
	        dMID = Math.round(6962560F * cMID);
			
			eMID = String.format("%.01f", dMID);
			Middle.setText("" + eMID + " Yds");
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);
			
			// Same steps against the far point, shown in blue.
			dLatFAR = (float) (((lat2 - lat1far) * Math.PI) / 180);
	        dLonFAR = (float) (((lon2 - lon1far) * Math.PI) / 180);
	        lat1inRadiansFAR = (float) ((lat1far * Math.PI)/180);
	        lat2inRadiansFAR = (float) ((lat2 * Math.PI)/180);
	 
	        aFAR = (float) ((float) Math.sin(dLatFAR / 2) * Math.sin(dLatFAR / 2) + Math.sin(dLonFAR / 2) * Math.sin(dLonFAR / 2) * Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR));
	        cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1.0f - aFAR)));
	        dFAR = Math.round(6962560F * cFAR);
	        
	        eFar = String.format("%.01f", dFAR);
			Back.setText("" + eFar + " Yds");
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);
		}	
		
		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
	
	private void initialize(){
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);
		
	}
	
	/**
	 * Reuses the listener from onCreate, so a fix replaces all three texts.
	 */
	private void refreshGPS() {
        myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
    }


	 @Override
     protected void onPause() {
         // Cancels a pending fix. Only onCreate and refreshGPS request fixes, so after resuming,
         // the texts change only when Refresh is tapped.
         myLoc.removeUpdates(myLocListener);
         super.onPause();
     }
	 
	}
