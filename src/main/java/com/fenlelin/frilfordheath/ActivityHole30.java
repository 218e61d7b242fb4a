/*
 * Shows a golf hole's fairway picture, a sponsor banner and three GPS distances in yards, from the
 * player to this hole's near, middle and far target points. onCreate binds the three distance
 * views, asks the GPS provider for one fix, decodes the fairway drawable and starts a background
 * fetch of the banner. When a fix arrives, MyLocationListener runs the same great-circle
 * calculation once per target and writes each result into Front, Middle or Back. The action bar
 * can request another single fix or open the flyover or green screens, and onPause cancels any
 * pending request.
 */
package com.fenlelin.frilfordheath;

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

public class ActivityHole30 extends ActionBarActivity {
	
	TextView Front, Middle, Back;
	Bitmap bmp;
	ImageView iv;
	LocationManager myLoc;
	/**
	 * Kept as fields so refreshGPS and onPause reuse the same manager and listener instance;
	 * removeUpdates cancels only requests made with that exact listener.
	 */
	LocationListener myLocListener;
	ParseImageView bannerImage;
	/**
	 * Shared by the banner click handler and the menu handler, each of which builds a fresh Intent
	 * just before starting it.
	 */
	Intent i;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// Binds Front, Middle and Back, which the location listener writes into, so this has to
		// happen before a fix is requested.
		initialize();
		
		myLoc = (LocationManager) getSystemService(LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// A null Looper delivers the callback on this main thread, so onLocationChanged can touch
		// views directly; only one fix arrives per request.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		InputStream is = getResources().openRawResource(+ R.drawable.hole30_fw);
		bmp = BitmapFactory.decodeStream(is);
		// The bitmap is already fully decoded here, so a failure to close the stream is only
		// logged and the picture is still shown.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView)findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
		// Show banner advert.
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// Tries the network first and falls back to the cached copy if that fails, so a banner
		// loaded earlier can still appear offline.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE );
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {

			@Override
			public void done(ParseObject object, ParseException e) {
				// On any error nothing happens: the banner view keeps its layout default and gets
				// no click handler.
				if (e == null) {

					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Launch intent to open link url.
							i = new Intent(ActivityHole30.this, ActivityLink30.class);
							startActivity(i);
						}
					});

					// The click handler above is attached whenever the object loads, even when
					// this hole30 field is empty and no image is set.
					ParseFile bannerAd = (ParseFile) object.get("hole30");
					if (bannerAd != null) {
						bannerImage.setParseFile(bannerAd);
						bannerImage.loadInBackground();
					}
				}

			}
		});
	}

	public class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location loc) {
			loc.getLatitude();
			loc.getLongitude();

			// Hole 30 near, middle and far positions.
			float lon1nr = (float) -1.37999;
			float lat1nr = (float) 51.68160;
			float lon1mid = (float) -1.38008;
			float lat1mid = (float) 51.68167;
			float lon1far = (float) -1.38011;
			float lat1far = (float) 51.68177;
			
			// Position coordinates.
			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude();
			
			// Hole 30 calc near position variables
			// 	lat2/lon2 = user position co-ordinates
			// 	lat1nr/lon1nr = near target position
			float dLatNR = (float) ((lat2 - lat1nr) * Math.PI / 180);
	        float dLonNR = (float) ((lon2 - lon1nr) * Math.PI / 180);
	        float lat1inRadiansNR = (float) (lat1nr * Math.PI / 180);
	        float lat2inRadiansNR = (float) (lat2 * Math.PI / 180);
	        // a is the squared half-chord between the two points, and c turns it into the central
	        // angle in radians via 2·atan2(√a, √(1−a)).
	        float aNR = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2) + Math.sin(dLonNR / 2) * Math.sin(dLonNR / 2) * Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
	        float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1 - aNR)));
	        // Scales the angle to the figure labelled yards and rounds it to a whole number, e.g.
	        // c = 0.0000219 gives 152.48, which becomes 152.
	        float dNR = (float) Math.round(6962560f * cNR);
	        // As the value is already whole, this format always ends in ".0", so 152 is shown as
	        // "152.0 Yds".
	        String eNR = String.format("%.01f", dNR);
	        
			Front.setText(eNR  +" Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			// Hole 30 calc middle position variables
			// 	lat2/lon2 = user position co-ordinates
			//	lat1mid/lon1mid = middle target position
			float dLatMID = (float) ((lat2 - lat1mid) * Math.PI / 180);
	        float dLonMID = (float) ((lon2 - lon1mid) * Math.PI / 180);
	        float lat1inRadiansMID = (float) (lat1mid * Math.PI / 180);
	        float lat2inRadiansMID = (float) (lat2 * Math.PI / 180);
	        float aMID = (float) ((float) Math.sin(dLatMID / 2) * Math.sin(dLatMID / 2) + Math.sin(dLonMID / 2) * Math.sin(dLonMID / 2) * Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID));
	        float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1 - aMID)));
	        float dMID = (float) Math.round(6962560f * cMID);
	        String eMID = String.format("%.01f", dMID);
	        
			Middle.setText(eMID  +" Yds");
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);
			
			// Hole 30 calc far position variables
			// 	lat2/lon2 = user position co-ordinates
			//	lat1far/lon1far = far target position
			float dLatFAR = (float) ((lat2 - lat1far) * Math.PI / 180);
	        float dLonFAR = (float) ((lon2 - lon1far) * Math.PI / 180);
	        float lat1inRadiansFAR = (float) (lat1far * Math.PI / 180);
	        float lat2inRadiansFAR = (float) (lat2 * Math.PI / 180);
	        float aFAR = (float) ((float) Math.sin(dLatFAR / 2) * Math.sin(dLatFAR / 2) + Math.sin(dLonFAR / 2) * Math.sin(dLonFAR / 2) * Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR));
	        float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1 - aFAR)));
	        float dFAR = (float) Math.round(6962560f * cFAR);
			String eFar = String.format("%.01f", dFAR);
			
			Back.setText(eFar  +" Yds");
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);

		}

		/**
		 * Provider and status changes are ignored, so they never alter the three distance views.
		 */
		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        // Refresh asks for one more fix; flyover and green open this hole's video and green
	        // screens.
	        case R.id.action_refresh:
	        	refreshGPS();
	            return true;
	        case R.id.action_flyover:
	        	i = new Intent(this, ActivityVideo30.class);
	        	startActivity(i);
	        	return true;
	        case R.id.action_green:
	        	i = new Intent(this, ActivityGreen30.class);
	        	startActivity(i);
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	private void initialize() {
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);
		
	}
	
	private void refreshGPS() {
		
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
	}
	
	@Override
    protected void onPause() {
        // Stop listening for location updates.
		myLoc.removeUpdates(myLocListener);
        super.onPause();
    }
}
