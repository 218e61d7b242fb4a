/*
 * Shows a course-hole screen: it decodes a bundled fairway picture into the layout, asks the GPS
 * provider for one fix, and turns that fix into distances in yards to three fixed coordinates,
 * shown in the Front, Middle and Back text views. A row of the Parse "Banners" class is fetched in
 * the background; on success its "hole46" file is loaded into the sponsor image, and tapping that
 * image opens ActivityLink46. The action-bar menu either asks for another single fix or opens
 * ActivityVideo46 or ActivityGreen46. The layout must be set and initialize run before any fix
 * arrives, because the listener writes to the views it looks up; onPause unregisters the listener.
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

public class ActivityHole46 extends ActionBarActivity {

	ParseImageView bannerImage;
	Intent i;
	Bitmap bmp;
	/**
	 * Kept as fields so that refreshGPS and onPause work on the same listener instance;
	 * removeUpdates cancels only requests made with that exact listener.
	 */
	LocationListener myLocListener; // for gps
	LocationManager myLoc;
	ImageView iv;
	/**
	 * Front, Middle and Back are null until initialize runs, and are written only by
	 * MyLocationListener.onLocationChanged.
	 */
	TextView Front;
	TextView Middle;
	TextView Back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// Must follow setContentView, since findViewById searches the inflated layout, and must
		// precede the location request, whose callback writes to these views.
		initialize();
		
		myLoc =  (LocationManager) getSystemService(Context.LOCATION_SERVICE); //setup for gps
		myLocListener = new MyLocationListener();  // setup for gps
		// A null looper makes the callback arrive on the calling thread's looper, here the main
		// thread, so the listener may update views directly.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null); // just 1 gps fix

		InputStream is = this.getResources().openRawResource(R.drawable.hole46_fw);
        bmp = BitmapFactory.decodeStream(is);
        // Once decoded, the bitmap no longer needs the stream; a failure on close is only logged
        // and the picture is still shown.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView)this.findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
		//Display Ad & Set the Click intent				
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// NETWORK_ELSE_CACHE asks the server first and falls back to a locally cached result if
		// the network call fails, so a banner seen once can still appear offline.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
			
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException e) {
				// On any error nothing happens: the sponsor view keeps its layout image and gets
				// no click listener.
				if (e == null) {
					// Find the ParseImageView from our layout
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);

					bannerImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							i = new Intent(ActivityHole46.this, ActivityLink46.class);
							startActivity(i);
						}
					});

					// Get the image asset from the matching ParseObject
					ParseFile bannerAd = (ParseFile) object.get("hole46");
					// If the row has no "hole46" file, the click listener is still attached but
					// the image is left unchanged.
					if (bannerAd != null) {
						// Associate the Parse file with the views and call
						// loadInBackground
						bannerImage.setParseFile(bannerAd);
						bannerImage.loadInBackground();
					}
				}
			}
		}); //end of retrieve ad	from parse
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true only for the three ids handled here; any other id goes to the superclass,
		// whose answer is returned.
		boolean result = false;
		
		switch (item.getItemId()) {

			case R.id.action_refresh:
				// Re-registers the same listener for one more fix; the distances change only when
				// that fix arrives.
				refreshGPS();
	            result = true;
	            break;
			case R.id.action_flyover:
				i = new Intent(ActivityHole46.this,ActivityVideo46.class);
				startActivity(i);
	            result = true;
	            break;
			case R.id.action_green:
				i = new Intent(ActivityHole46.this, ActivityGreen46.class);
				startActivity(i);
	            result = true;
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }
		return result;
	}

	private void initialize(){

		Front = (TextView)findViewById(R.id.tvFront);
		Middle = (TextView)findViewById(R.id.tvMiddle);
		Back = (TextView)findViewById(R.id.tvBack);

	}

	private void refreshGPS() {
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null); // just 1 gps fix
	}

	@Override
	protected void onPause() {
		// Cancels a pending single-fix request while the screen is not in front; after this, a new
		// fix comes only from refreshGPS or a fresh onCreate.
		myLoc.removeUpdates(myLocListener);  // this will cause gps to stop updating
		super.onPause();
	}

	/**
	 * An inner, non-static class, so it can reach the enclosing activity's Front, Middle and Back
	 * views.
	 */
	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			loc.getLongitude();
			loc.getLatitude();
			// Three fixed reference points in degrees; the nr, mid and far pairs feed Front,
			// Middle and Back in that order.
			float lon1nr = (float)-1.354172;
			float lat1nr = (float)51.688828;
			float lon1mid = (float)-1.354161;
			float lat1mid = (float)51.688946;
			float lon1far = (float)-1.354138;
			float lat1far = (float)51.689053;

			float lon2 = (float)loc.getLongitude();
			float lat2 = (float)loc.getLatitude();

			// Haversine formula: degree differences and both latitudes are converted to radians
			// before the trigonometry.
			float dLat = (float) ((lat2 - lat1nr) * Math.PI / 180);
			float dLon = (float) ((lon2 - lon1nr) * Math.PI / 180);
			float lat1inRadians = (float) (lat1nr * Math.PI / 180);
			float lat2inRadians = (float) (lat2 * Math.PI / 180);

			// a is the haversine of the central angle between the fix and the reference point, and
			// c converts it back to an angle in radians; if the fix equals the point, dLat = dLon
			// = 0, so a = 0, c = 0 and the view shows "0.0 Yds".
			float aNR = (float)
					((float) Math.sin(dLat/2) * Math.sin(dLat/2) +
							Math.sin(dLon/2) * Math.sin(dLon/2) *
									Math.cos(lat1inRadians) * Math.cos(lat2inRadians));
			float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1-aNR)));
			// Math.round on a float returns an int, so the distance is in whole yards: c = 0.0001
			// rad gives 696.256, rounded to 696.
			float dNR = (float) (Math.round(6.96256E06F * cNR)) ; // earth radius expressed in yards

			// Because dNR is whole, "%.01f" always adds a single ".0", as in "696.0";
			// String.format uses the default locale, so the decimal separator may be a comma.
			String eNR = String.format("%.01f", dNR);
			Front.setText(eNR+ " Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			// Same computation for the middle point, reusing the variables from the near-point
			// pass.
			dLat = (float) ((lat2 - lat1mid) * Math.PI / 180);
			dLon = (float) ((lon2 - lon1mid) * Math.PI / 180);
			lat1inRadians = (float) (lat1mid * Math.PI / 180);
			lat2inRadians = (float) (lat2 * Math.PI / 180);

			float aMID = (float)
					((float) Math.sin(dLat/2) * Math.sin(dLat/2) +
							Math.sin(dLon/2) * Math.sin(dLon/2) *
									Math.cos(lat1inRadians) * Math.cos(lat2inRadians));
			float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1-aMID)));
			float dMID = (float) (Math.round(6.96256E06F * cMID)) ; // earth radius expressed in yards

			String eMID = String.format("%.01f", dMID);
			Middle.setText(eMID+ " Yds");
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);

			// Same again for the far point.
			dLat = (float) ((lat2 - lat1far) * Math.PI / 180);
			dLon = (float) ((lon2 - lon1far) * Math.PI / 180);
			lat1inRadians = (float) (lat1far * Math.PI / 180);
			lat2inRadians = (float) (lat2 * Math.PI / 180);

			float aFAR = (float)
					((float) Math.sin(dLat/2) * Math.sin(dLat/2) +
							Math.sin(dLon/2) * Math.sin(dLon/2) *
									Math.cos(lat1inRadians) * Math.cos(lat2inRadians));
			float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1-aFAR)));
			float dFAR = (float) (Math.round(6.96256E06F * cFAR)) ; // earth radius expressed in yards

			String eFar = String.format("%.01f", dFAR);
			Back.setText(eFar+ " Yds");
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);
		}

		/**
		 * No fix is delivered while the provider is off, so the views keep their previous text.
		 */
		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}

	}
}
