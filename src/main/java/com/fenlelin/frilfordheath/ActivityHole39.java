/*
 * Shows one hole: a picture decoded from a bundled drawable, a sponsor banner read from the Parse
 * "Banners" class, and live yardages to three fixed points. onCreate binds the three TextViews
 * before requesting a single GPS fix, because MyLocationListener fills those views once the fix
 * arrives. The refresh menu item repeats the single request through the same listener, and onPause
 * cancels whatever request is still pending.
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
import android.view.View.OnClickListener;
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

public class ActivityHole39 extends ActionBarActivity {
	TextView Front, Middle, Back;
	/**
	 * myLoc and myLocListener are set only in onCreate, and refreshGPS and onPause rely on them.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;
	ParseImageView bannerImage;
	ImageView iv;
	/**
	 * One Intent field is shared by the banner click and every menu item.
	 */
	Intent i;
	Bitmap bmp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// Runs before the location request so Front, Middle and Back exist when a fix lands.
		initialize();
		
		myLoc = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// A null Looper delivers the single update on the main thread's looper, letting the
		// listener update views directly.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		InputStream is = getResources().openRawResource(R.drawable.hole39_fw);
		bmp = BitmapFactory.decodeStream(is);
		// Closes the stream after decoding; a close failure is only logged.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) this.findViewById(R.id.ivHoleFW);

		iv.setImageBitmap(bmp);
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// Server first, cached result if the network request fails, so a previously fetched banner
		// can still show offline.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject object, ParseException e) {
				// Any error leaves the banner without a click handler or image.
				if (e == null) {
					// Locate and set the ImageView
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							i = new Intent (ActivityHole39.this, ActivityLink39.class);
							startActivity(i);
						}
					});
		
					// Reads this hole's "hole39" field from the shared Banners object; a missing
					// value leaves the banner clickable but blank.
					ParseFile bannerAd = (ParseFile) object.get("hole39");
					if(bannerAd != null){
					bannerImage.setParseFile(bannerAd);
					bannerImage.loadInBackground();
					}
					
		      }
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshGPS();
			return true;
		case R.id.action_flyover:
			i = new Intent(this, ActivityVideo39.class);
			startActivity(i);
			return true;
		case R.id.action_green:
			i = new Intent (this, ActivityGreen39.class);
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		
	}
	
	private void initialize(){
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);
	}

	private void refreshGPS(){
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}
	@Override
	protected void onPause() {
		// Cancels a pending single update while paused; resuming does not request again, so the
		// refresh item is needed for new distances.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}
	
	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {

			loc.getLatitude();
			loc.getLongitude();
			
			// Front, Middle, Back
			float lon1nr = -1.357367f; 
			float lat1nr = 51.682510f;
			
			float lon1mid = -1.357193f;
			float lat1mid = 51.682453f;

			float lon1far = -1.357040f; 
			float lat1far = 51.682400f; 
			
			// Haversine distance from the current position, in yards
			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude();
			// Differences are converted from degrees to radians.
			float dLat = (float) ((lat2 - lat1nr) * Math.PI / 180);
			float dLon = (float) ((lon2 - lon1nr) * Math.PI / 180);
			// Haversine term combining the latitude and longitude differences with the cosines of
			// both latitudes.
			float a = (float) ((float) Math.sin(dLat/2) * Math.sin(dLat/2) + Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos((float) (lat1nr*Math.PI/180)) * Math.cos((float) (lat2*Math.PI/180)));
			// Turns the haversine term into the central angle in radians.
			float c = (float) (2 * Math.atan2(Math.sqrt(a),Math.sqrt(1-a)));
			// Angle times 6962560 gives yards; 0.0002° of latitude gives c ≈ 3.49e-6 and d =
			// round(24.30) = 24.
			float d = Math.round(6962560 * c);
			
			// Because d is whole, one decimal place always prints as ".0".
			String e = String.format("%.01f", d);
		   Front.setText(e + " Yds");
		   Front.setTextSize(14);
		   Front.setTextColor(Color.RED);
		   Front.setTypeface(null, Typeface.BOLD);
		   
		   
		   // Repeats the calculation for the middle point.
		   float latm = (float) ((lat2 - lat1mid) * Math.PI / 180);
		   float lonm = (float) ((lon2 - lon1mid) * Math.PI / 180);
		   float am = (float) ((float) Math.sin(latm/2) * Math.sin(latm/2) + Math.sin(lonm/2) * Math.sin(lonm/2) * Math.cos((float) (lat1mid*Math.PI/180)) * Math.cos((float) (lat2*Math.PI/180)));
		   float cm = (float) (2 * Math.atan2(Math.sqrt(am),Math.sqrt(1-am)));
		   float dm = Math.round(6962560 * cm);

		   String em = String.format("%.01f", dm);
		   Middle.setText(em + " Yds");
		   Middle.setTextSize(14);
		   Middle.setTextColor(Color.BLACK);
		   Middle.setTypeface(null, Typeface.BOLD);
		   
		   // Repeats the calculation for the back point.
		   float latF = (float) ((lat2 - lat1far) * Math.PI / 180);
		   float lonF = (float) ((lon2 - lon1far) * Math.PI / 180);
		   float aF = (float) ((float) Math.sin(latF/2) * Math.sin(latF/2) + Math.sin(lonF/2) * Math.sin(lonF/2) * Math.cos((float) (lat1far*Math.PI/180)) * Math.cos((float) (lat2*Math.PI/180)));
		   float cF = (float) (2 * Math.atan2(Math.sqrt(aF),Math.sqrt(1-aF)));
		   float dF = Math.round(6962560 * cF);

		   String eFar = String.format("%.01f", dF);
		   Back.setText(eFar + " Yds");
		   Back.setTextSize(14);
		   Back.setTextColor(Color.BLUE);
		   Back.setTypeface(null, Typeface.BOLD);
		}


		/**
		 * These callbacks do nothing; only onLocationChanged affects the screen.
		 */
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
