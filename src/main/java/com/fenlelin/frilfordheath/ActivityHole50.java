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
import com.parse.ParseQuery.CachePolicy;

import java.io.IOException;
import java.io.InputStream;

public class ActivityHole50 extends ActionBarActivity {
	
	LocationManager myLoc;
	LocationListener myLocListener;
	ImageView iv;
	Bitmap bmp;
	TextView Front, Middle, Back;
	Intent i;
	ParseImageView bannerImage;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// The three TextViews are bound before any fix can be delivered, because the listener
		// writes to them without null checks.
		initialize();
		
		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// Only one fix is requested, so the yardages stay as they are until the refresh item asks
		// again. With a null looper the callback runs on this thread's looper, so the listener can
		// set the TextViews directly.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		InputStream is = getResources().openRawResource(R.drawable.hole50_fw);
		bmp = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
		//Parse to download banner ad image
			ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
			// NETWORK_ELSE_CACHE falls back to the cached Banners row when the network request
			// fails.
			query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);
			query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
				@Override
				public void done(ParseObject object, ParseException e) {
					// On any error the banner gets neither a click handler nor an image.
					if(e==null){
						bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
						bannerImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//Opens the sponsor link screen
							i = new Intent(ActivityHole50.this, ActivityLink50.class);
							startActivity(i);
								}
							});
						//Ad image from parse
						ParseFile bannerAd = (ParseFile) object.get("hole50");
						// Each hole reads its own column of the same Banners row. If that column
						// is empty, the banner still opens the link screen but shows no image.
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
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshGPS();
			return true;
		case R.id.action_flyover:
			// The field i is shared with the banner click handler and only holds the latest
			// intent.
			i = new Intent(this, ActivityVideo50.class);
			startActivity(i);
			return true;
		case R.id.action_green:
			i = new Intent(this, ActivityGreen50.class);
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

	//Method for when refresh is selected from the menu
	private void refreshGPS() {
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}

	//Stops GPS updates to increase battery time!
	@Override
	protected void onPause() {
		// This cancels a pending single update. A new fix is only requested in onCreate or from
		// the refresh item.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}

	public class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location loc) {
			
			//Get GPS location
			double lon22 = loc.getLongitude();
			double lat22 = loc.getLatitude();

			//Set Hardcoded values for hole GPS - Each hole has difference set of values
			float lon1nr = (float) -1.35663;
			// Near, middle and far target points for this hole, in decimal degrees. The Front,
			// Middle and Back labels show the distance to each, in that order.
			float lat1nr = (float) 51.682243;
			float lon1mid = (float) -1.3567;
			float lat1mid = (float) 51.68214;
			float lon1far = (float) -1.356759;
			float lat1far = (float) 51.682026;

			//THis section converts the imported GPS location into usable numbers!
			float longi1 = (float) lon22;
			float lati1 = (float) lat22;

			// convert to ordinate radians
			float R = 6.96256E06F; // radius of earth in yards
			float dLat = (float) ((lati1 - lat1nr) * Math.PI / 180);
			float dLon = (float) ((longi1 - lon1nr) * Math.PI / 180);
			float radlat1 = (float) (lat1nr * Math.PI / 180);
			float radlat2 = (float) (lati1 * Math.PI / 180);

			// haversine formula
			float a = (float) ((float) Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(radlat1) * Math.cos(radlat2));
			// For a fix 0.001 degrees due north of the near point, dLat is about 0.0000175 rad, c
			// is about the same, and d comes to about 122 yards.
			float c = (float) (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
			// Math.round gives a whole number, so the formatted text always ends in ".0", as in
			// "122.0 Yds". The decimal separator follows the default locale.
			float d = R * c;

			//Rounds the result to whole number
			float dist = Math.round(d);
			//converts number to string format
			String dd = String.format("%.01f", dist);

			//Sets text in activity window
			Front.setText(dd + " Yds");

			//Colour and font settings
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);
			
			
			//Below is same for MIDDLE and BACK AS above for FRONT
			//THis section converts the imported GPS location into usable numbers!
			float longi2 = (float) lon22;
			float lati2 = (float) lat22;

			// convert to ordinate radians
			float R2 = 6.96256E06F; // radius of earth in yards
			// These are the same steps as the front block, measured to the middle point.
			float dLat2 = (float) ((lati2 - lat1mid) * Math.PI / 180);
			float dLon2 = (float) ((longi2 - lon1mid) * Math.PI / 180);
			float radlat1two = (float) (lat1mid * Math.PI / 180);
			float radlat2two = (float) (lati2 * Math.PI / 180);

			// haversine formula
			float a2 = (float) ((float) Math.sin(dLat2 / 2) * Math.sin(dLat2 / 2) + Math.sin(dLon2 / 2) * Math.sin(dLon2 / 2) * Math.cos(radlat1two)
					* Math.cos(radlat2two));
			float c2 = (float) (2 * Math.atan2(Math.sqrt(a2), Math.sqrt(1 - a2)));
			float d2 = R2 * c2;

			//Rounds the result to whole number
			float dist2 = Math.round(d2);
			//converts number to string format
			String dd2 = String.format("%.01f", dist2);

			//Sets text in activity window
			Middle.setText(dd2 + " Yds");

			//Colour and font settings
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);
			
			//Below is same for BACK as above for FRONT
			//THis section converts the imported GPS location into usable numbers!
			float longi3 = (float) lon22;
			float lati3 = (float) lat22;

			// convert to ordinate radians
			float R3 = 6.96256E06F; // radius of earth in yards
			// These are the same steps again, measured to the far point.
			float dLat3 = (float) ((lati3 - lat1far) * Math.PI / 180);
			float dLon3 = (float) ((longi3 - lon1far) * Math.PI / 180);
			float radlat1three = (float) (lat1far * Math.PI / 180);
			float radlat2three = (float) (lati3 * Math.PI / 180);

			// haversine formula
			float a3 = (float) ((float) Math.sin(dLat3 / 2) * Math.sin(dLat3 / 2) + Math.sin(dLon3 / 2) * Math.sin(dLon3 / 2) * Math.cos(radlat1three)
					* Math.cos(radlat2three));
			float c3 = (float) (2 * Math.atan2(Math.sqrt(a3), Math.sqrt(1 - a3)));
			float d3 = R3 * c3;

			//Rounds the result to whole number
			float dist3 = Math.round(d3);
			//converts number to string format
			String dd3 = String.format("%.01f", dist3);

			//Sets text in activity window
			Back.setText(dd3 + " Yds");

			//Colour and font settings
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);
		}

		/**
		 * Provider changes are ignored. With GPS off no fix arrives, and the labels keep their
		 * current text.
		 */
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

}
