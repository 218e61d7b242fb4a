/*
 * Shows one golf hole's screen: a fairway image decoded from a bundled resource, a sponsor banner
 * loaded from a Parse "Banners" object, and three distances from the device's GPS fix to fixed
 * near, middle and far points. onCreate binds the three text views before asking for a single GPS
 * fix, because the MyLocationListener callback writes straight into them. New fixes are requested
 * only in onCreate and from the refresh menu item, and onPause cancels any pending request. Menu
 * items open this hole's flyover video and green screens.
 */
package com.fenlelin.frilfordheath;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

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

public class ActivityHole52 extends ActionBarActivity {
	/**
	 * Reused for every navigation intent built here, both from the banner click and from the menu.
	 */
	Intent i;
	Bitmap bmp;
	ImageView iv;

	/**
	 * Created once in onCreate; the same instance is passed to removeUpdates in onPause so the
	 * cancel matches the request.
	 */
	LocationListener myLocListener;
	LocationManager myLoc;
	TextView Front;
	TextView Middle;
	TextView Back;
	ParseImageView bannerImage;

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hole_view);
        initialize();
        myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        myLocListener = new MyLocationListener();
        // Delivers at most one fix; the null looper makes the callback run on the calling thread's
        // looper, here the main thread, so it may touch the views.
        myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
        InputStream is = getResources().openRawResource(R.drawable.hole52_fw);
        bmp = BitmapFactory.decodeStream(is);
        // The stream is only needed for decoding; a failure to close is printed and otherwise
        // ignored.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        iv = (ImageView)findViewById(R.id.ivHoleFW);
        iv.setImageBitmap(bmp);
       
    	ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
 		// Tries the network first and falls back to a cached copy of the object when the network
 		// request fails.
 		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
 		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
 			public void done(ParseObject object, ParseException e) {
 				// On any error the banner view is neither wired nor loaded and keeps whatever the
 				// layout gives it.
 				if (e == null) {
 					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
 					// The click handler is attached whenever the object loads, even if it has no
 					// image for this hole.
 					bannerImage.setOnClickListener(new View.OnClickListener() {
 						@Override
 						public void onClick(View v) {
 							i = new Intent(ActivityHole52.this, ActivityLink52.class);
 							startActivity(i);
 						}
 					});
 					final ParseFile bannerAd = (ParseFile) object.get("hole52");
 					// An absent field leaves the banner without an image while still clickable.
 					if (bannerAd != null) {
 						bannerImage.setParseFile(bannerAd);
 						bannerImage.loadInBackground();
 					}
 				}
 			}
 		});
	}
 
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hole1view, menu);
        return true;
    }
   
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
	        case R.id.action_refresh:
	            // Asks for another single fix through the same listener, which rewrites all three
	            // distances when it arrives.
	            refreshGPS();
	        break;
	        case R.id.action_flyover:
	        	i = new Intent(ActivityHole52.this, ActivityVideo52.class);
	        	startActivity(i);
	        break;
	        case R.id.action_green:
	        	i = new Intent(ActivityHole52.this, ActivityGreen52.class);
	        	startActivity(i);
	        break;
	        
	        // Unhandled items go to the superclass and return its result; handled ones return
	        // true.
	        default:
	            return super.onOptionsItemSelected(item);
        }
        return true;
    }
   
    private void initialize() {
        Front = (TextView) findViewById(R.id.tvFront);
        Middle = (TextView) findViewById(R.id.tvMiddle);
        Back = (TextView) findViewById(R.id.tvBack);
	}

    private void refreshGPS() {
        myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}

    protected void onPause() {
        // Cancels a fix still pending so the listener is not called while the activity is paused.
        myLoc.removeUpdates(myLocListener);
        super.onPause();
	}

   public class MyLocationListener implements LocationListener {
	   
	   @Override
        public void onLocationChanged(Location loc) {
	        	
	            loc.getLatitude();
	            loc.getLongitude();
	            
	            // Fixed target points in degrees; western longitudes are negative.
	            float lon1nr = -1.361504f;
	            float lat1nr = 51.679512f;
	            float lon1mid = -1.361440f;
	            float lat1mid = 51.679413f;
	            float lon1far = -1.361394f;
	            float lat1far = 51.679300f;
	            float lon2 = (float)loc.getLongitude();
	            float lat2 = (float)loc.getLatitude();
	            // Each distance is this constant times the central angle in radians, so it alone
	            // sets the unit of the "Yds" figures.
	            float Radius = 6962560;
	            //Calculation Near
	            float dLatNR = (float) ((lat2 - lat1nr) * Math.PI / 180);
	            float dLonNR = (float) ((lon2 - lon1nr) * Math.PI / 180);
	            float lat1inRadiansNR = (float) (lat1nr * Math.PI / 180);
	            float lat2inRadiansNR = (float) (lat2 * Math.PI / 180);
	            // Haversine term a = sin²(dLat/2) + cos(lat1)·cos(lat2)·sin²(dLon/2), in the range
	            // 0 to 1 and 0 when the fix equals the target.
	            float aNR = (float) ((float) sin(dLatNR / 2) * sin(dLatNR / 2) + sin(dLonNR / 2) * sin(dLonNR / 2) * cos(lat1inRadiansNR) * cos(lat2inRadiansNR));
	            // Central angle in radians; a = 0 gives c = 0, so standing on the point shows "0.0
	            // Yds".
	            float cNR = (float) (2 * atan2(sqrt(aNR), sqrt(1 - aNR)));
	            // Math.round of a float returns an int that is widened back to float, so the value
	            // is whole: 123.4 becomes 123 and is shown as "123.0".
	            float dNR = Math.round(Radius * cNR);
	            // Formats with the default locale, so some devices show a comma as the decimal
	            // separator.
	            String eNR = String.format("%.01f", dNR);
	            Front.setText(eNR + " Yds");
	            // Styling is reapplied on every fix; near is red, middle black, far blue.
	            Front.setTextSize(14);
	            Front.setTextColor(Color.RED);
	            Front.setTypeface(null, Typeface.BOLD);
	            
	            //Calculation Middle
	            float dLatMID = (float) ((lat2 - lat1mid) * Math.PI / 180);
	            // Same steps as the near point, against the middle target.
	            float dLonMID = (float) ((lon2 - lon1mid) * Math.PI / 180);
	            float lat1inRadiansMID = (float) (lat1mid * Math.PI / 180);
	            float lat2inRadiansMID = (float) (lat2 * Math.PI / 180);
	            float aMID = (float) ((float) sin(dLatMID / 2) * sin(dLatMID / 2) + sin(dLonMID / 2) * sin(dLonMID / 2) * cos(lat1inRadiansMID) * cos(lat2inRadiansMID));
	            float cMID = (float) (2 * atan2(sqrt(aMID), sqrt(1 - aMID)));
	            float dMID = Math.round(Radius * cMID);
	            String eMID = String.format("%.01f", dMID);
	            Middle.setText(eMID + " Yds");
	            Middle.setTextSize(14);
	            Middle.setTextColor(Color.BLACK);
	            Middle.setTypeface(null, Typeface.BOLD);
	            
	            //Calculation Far
	            float dLatFAR = (float) ((lat2 - lat1far) * Math.PI / 180);
	            // Same steps again, against the far target.
	            float dLonFAR = (float) ((lon2 - lon1far) * Math.PI / 180);
	            float lat1inRadiansFAR = (float) (lat1far * Math.PI / 180);
	            float lat2inRadiansFAR = (float) (lat2 * Math.PI / 180);
	            float aFAR = (float) ((float) sin(dLatFAR / 2) * sin(dLatFAR / 2) + sin(dLonFAR / 2) * sin(dLonFAR / 2) * cos(lat1inRadiansFAR) * cos(lat2inRadiansFAR));
	            float cFAR = (float) (2 * atan2(sqrt(aFAR), sqrt(1 - aFAR)));
	            float dFAR = Math.round(Radius * cFAR);
	            String eFar = String.format("%.01f", dFAR);
	            Back.setText(eFar + " Yds");
	            Back.setTextSize(14);
	            Back.setTextColor(Color.BLUE);
	            Back.setTypeface(null, Typeface.BOLD);
	           
			}
	    @Override
	    	public void onProviderDisabled(String provider) {}
		@Override
			public void onProviderEnabled(String provider) {}		
		@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {}
	        
	}
}
