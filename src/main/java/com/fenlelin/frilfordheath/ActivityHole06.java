/*
 * Shows a fixed picture from a raw resource and three distance readouts, each the great-circle
 * distance in yards from the device's GPS fix to a fixed latitude/longitude pair. onCreate binds
 * the three TextViews before asking for a single GPS fix, because the listener writes into them
 * when the fix arrives. The refresh menu item asks for another single fix through the same
 * listener, and onPause cancels any pending request. A Parse query fetches one object from the
 * "Banners" class; on success it makes the sponsor view open ActivityLink06 and loads the object's
 * "hole6" file into that view.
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

public class ActivityHole06 extends ActionBarActivity {

	Bitmap bmp;
	/**
	 * Shared by the banner click and the menu items; it holds only the last Intent built.
	 */
	Intent i;

	/**
	 * Both fields are created in onCreate, and refreshGPS and onPause use them, so those must not
	 * run before onCreate.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;
	
	ParseImageView bannerImage;

	ImageView iv;
	
	/**
	 * Assigned in initialize; the listener uses all three without a null check.
	 */
	TextView Front;
	TextView Middle;
	TextView Back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// Must come before requestSingleUpdate below, since the listener's callback writes to
		// Front, Middle and Back.
		initialize();

		myLoc = (LocationManager) getSystemService(LOCATION_SERVICE);

		myLocListener = new MyLocationListener();
		// With a null Looper, the callback is delivered on the calling thread's looper, here the
		// main thread, so the listener may update views directly.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener,
				null);

		InputStream is = getResources().openRawResource(R.drawable.hole6_fw);
		bmp = BitmapFactory.decodeStream(is);
		// The stream is closed as soon as decoding finishes; a failed close is only printed.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }

		iv = (ImageView) findViewById(R.id.ivHoleFW);

		iv.setImageBitmap(bmp);
		
		// Link Button
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
        // Tries the server first and falls back to the local query cache if the network request
        // fails.
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        // Fetches one object by id; done runs later, after onCreate has returned.
        query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
          public void done(ParseObject object, ParseException e) {
            // On any error nothing is wired, so the sponsor view gets neither a click handler nor
            // an image.
            if (e == null) {
              bannerImage = (ParseImageView)findViewById(R.id.sponsorButton);
              
              bannerImage.setOnClickListener(new View.OnClickListener() {
  				  public void onClick(View v) {
  	        		  i = new Intent(ActivityHole06.this, ActivityLink06.class);
  	        		  startActivity(i);
  	        	  }
  			 	  });	
          
              // The click handler is already set at this point, so a missing "hole6" field still
              // leaves a working link, just with no image loaded.
              ParseFile bannerAd = (ParseFile) object.get("hole6");
              if (bannerAd != null) {
                  bannerImage.setParseFile(bannerAd);
                  bannerImage.loadInBackground();
                }
              
            }
          }  
        });
    
  		// end link button		
		
	}

// ***************** GPS Metods Begin ************
	
	public class MyLocationListener implements LocationListener {

		/**
		 * Runs the same haversine computation once for each of three target points and writes each
		 * rounded result to its own TextView in its own color.
		 */
		@Override
		public void onLocationChanged(Location loc) {
			
			float nLonFrontNR;
			float nLatFrontNR;
			float nLonMidNR;
			float nLatMidNR;
			float nLonBackNR;
			float nLatBackNR;
			// Earth radius in yards
			float R = 6.96256E06f;
			float a;
			float c;
			float d;
			
			loc.getLatitude();
			loc.getLongitude();
			
			//Start Front Calculation
			
			nLatFrontNR = 51.67956f;
			nLonFrontNR = -1.36937f;
						  
			float lonFront1;
			float latFrontNR;
			float dLatFront1;
			float dLongFront1;
			float latFrontNRinRadians;
			float latFrontNRinNearRadians;
		
			String eNR = null;
			  
			lonFront1 = (float) loc.getLongitude();
			latFrontNR = (float) loc.getLatitude();
			  
			// Degrees are converted to radians because Math.sin and Math.cos take radians.
			dLatFront1 = (float) ((latFrontNR - nLatFrontNR) * Math.PI / 180);
			dLongFront1 = (float) ((lonFront1 - nLonFrontNR) * Math.PI / 180);
			latFrontNRinNearRadians = (float) (nLatFrontNR * Math.PI / 180);
			latFrontNRinRadians = (float) (latFrontNR * Math.PI / 180);
			// Haversine term a = sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlon/2). For a fix 0.001°
			// of latitude from the target, Δlat ≈ 1.745e-5 rad and a ≈ 7.6e-11.
			a = (float) ((float) Math.sin(dLatFront1 / 2) * Math.sin(dLatFront1 / 2) 
						 +	Math.sin(dLongFront1 / 2) * Math.sin(dLongFront1 / 2) 
						   * Math.cos(latFrontNRinNearRadians) * Math.cos(latFrontNRinRadians));			  
			// c is the central angle in radians; for the example above, c ≈ 1.745e-5, and R·c ≈
			// 121.5 yards.
			c = (float) (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
			d = R*c;
			// Rounding to whole yards means "%.01f" always prints ".0"; for example, 121.5 becomes
			// 122 and is shown as "122.0 Yds".
			d = Math.round(d);
			eNR=String.format("%.01f", d);
			Front.setText(eNR+" Yds");
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);
			
			//End Front Calculation
			
			//Begin Mid Calculation
			
			nLatMidNR = 51.67946f;
			nLonMidNR = -1.36947f;
			
			float dLatMid;
			float dLonMid;
			float latMidNR;
			float a2;
			float c2;
			float d2;			
			float latMidNRinNearRadians;
			float latMidNRinRadians;
			float lonMidNR;
			
			String eMID = null;
				
			lonMidNR = (float) loc.getLongitude();
			latMidNR = (float) loc.getLatitude();
			
			dLatMid = (float) ((latMidNR - nLatMidNR) * Math.PI / 180);
			dLonMid = (float) ((lonMidNR - nLonMidNR) * Math.PI / 180);
			latMidNRinRadians = (float) (latMidNR * Math.PI / 180);
			latMidNRinNearRadians = (float) (nLatMidNR * Math.PI / 180);
			a2 = (float) ((float) Math.sin(dLatMid / 2) * Math.sin(dLatMid / 2) 
					 +	Math.sin(dLonMid / 2) * Math.sin(dLonMid / 2) 
					   * Math.cos(latMidNRinNearRadians) * Math.cos(latMidNRinRadians));  
			c2 = (float) (2 * Math.atan2(Math.sqrt(a2), Math.sqrt(1 - a2)));
			d2 = R*c2;
			d2 = Math.round(d2);
			eMID=String.format("%.01f", d2);
			Middle.setText(eMID+" Yds");
			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);
			
			//End Mid Calculation
			
			//Begin Back Calculation
			
			nLatBackNR = 51.67935f;
			nLonBackNR = -1.36960f;
			
			float dLatBack;
			float dLonBack;
			float latBackNR;
			float a3;
			float c3;
			float d3;			
			float latBackNRinNearRadians;
			float latBackNRinRadians;
			float lonBackNR;
			
			String eFar = null;
			
			lonBackNR = (float) loc.getLongitude();
			latBackNR = (float) loc.getLatitude();
			
			dLatBack = (float) ((latBackNR - nLatBackNR) * Math.PI / 180);
			dLonBack = (float) ((lonBackNR - nLonBackNR) * Math.PI / 180);
			latBackNRinRadians = (float) (latBackNR * Math.PI / 180);
			latBackNRinNearRadians = (float) (nLatBackNR * Math.PI / 180);
			a3 = (float) ((float) Math.sin(dLatBack / 2) * Math.sin(dLatBack / 2) 
					 +	Math.sin(dLonBack / 2) * Math.sin(dLonBack / 2) 
					   * Math.cos(latBackNRinNearRadians) * Math.cos(latBackNRinRadians));  
			c3 = (float) (2 * Math.atan2(Math.sqrt(a3), Math.sqrt(1 - a3)));
			d3 = R*c3;
			d3 = Math.round(d3);
			eFar=String.format("%.01f", d3);
			Back.setText(eFar+" Yds");
			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);
			
			//End Back Calculation
			
		}

		/**
		 * Provider changes are ignored; with GPS disabled, no fix arrives and the readouts are not
		 * updated.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hole1view, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		switch (item.getItemId()) {

 		case R.id.action_refresh:
			// Reuses the same listener, so a new fix overwrites all three readouts.
			refreshGPS();
			return true;

		case R.id.action_green:
			
			i = new Intent(ActivityHole06.this, ActivityGreen06.class);
 		    startActivity(i);
			
			return true;
			
		case R.id.action_flyover:
			
			i = new Intent(ActivityHole06.this, ActivityVideo06.class);
 		     startActivity(i);
			
			return true;
			
		default:
			// Items not matched above go to the superclass, which handles Home/Up.
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Binds the three readouts; called from onCreate after setContentView, because findViewById
	 * needs the inflated layout.
	 */
	private void initialize() {

		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);
		
	}

	/**
	 * Same request as in onCreate; each call yields at most one callback.
	 */
	private void refreshGPS() {

		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener,
				null);
	}

	@Override
	protected void onPause() {
		// Cancels any pending single-fix request so the listener does not fire while paused; after
		// resuming, only the refresh item asks for a new fix.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}

}
