/*
 * Displays a hole's tee-shot image, a Parse sponsor banner and three live GPS distances to the
 * front, middle and back of the green. onCreate binds the labels, requests a single GPS fix,
 * decodes the hole image and queries the banner in the background. MyLocationListener turns each
 * fix into three haversine distances in yards and fills the labels. Menu items request a fresh fix
 * or open the flyover and green screens, and onPause drops any outstanding GPS request.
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

public class ActivityHole25 extends ActionBarActivity {
    
    /**
     * Set in onCreate and reused by refreshGPS and onPause, which would fail if it were still
     * null.
     */
    LocationManager myLoc;
    LocationListener myLocListener;
    /**
     * Bound by initialize; only the location listener changes their text and style.
     */
    TextView Front;
    TextView Middle;
    TextView Back;
    ParseImageView bannerImage;
    Intent i;
    Bitmap bmp;
	ImageView iv;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// Must come before the fix is requested, because the listener writes into these labels.
		initialize();
        
        // gps listener
        myLoc = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        myLocListener = new MyLocationListener();
        // One fix only; the null Looper means the callback arrives on the main thread that made
        // the request.
        myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
        
        // set image
		InputStream is = this.getResources().openRawResource(R.drawable.hole25_fw);
		bmp = BitmapFactory.decodeStream(is);
		// Closing follows decoding at once; an IOException here is just printed.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
        // Get the Sponsor Banner Details from Parse
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
        // Network result first, cached result if the network call fails.
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
          public void done(ParseObject object, ParseException e) {
            // An error leaves the banner without a click handler or image.
            if (e == null) {
            	// Set the button for the banner
          	    bannerImage = (ParseImageView)findViewById(R.id.sponsorButton);      	   
          	    bannerImage.setOnClickListener(new View.OnClickListener() {
      				@Override
      				public void onClick(View arg0) {
      					// Sponsor banner link activity
      					i = new Intent(ActivityHole25.this, ActivityLink25.class); 
          				startActivity(i);
      				}          	    	
          	    });    
          	    // Get the banner image
	            ParseFile bannerAd = (ParseFile) object.get("hole25");
	            // Without this hole's file the banner is still clickable but shows its layout
	            // image.
	            if (bannerAd != null) {
	            	// Set the banners image to parse image and load in background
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
	    // Handle action bar item clicks here.
	    boolean result = true;
	    
	    // Handled items return true; unknown ids defer to the superclass result.
	    switch (item.getItemId()){
    	case R.id.action_refresh:
    		refreshGPS();
    		break;
    	case R.id.action_flyover:
			i = new Intent(ActivityHole25.this, ActivityVideo25.class); 
			startActivity(i);    		
    		break;
    	case R.id.action_green:
			i = new Intent(ActivityHole25.this, ActivityGreen25.class); 
			startActivity(i);
    		break;    		
	    default:
	    	result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
	
	private void initialize(){
        Front = (TextView) findViewById(R.id.tvFront);
        Middle = (TextView) findViewById(R.id.tvMiddle);
        Back = (TextView) findViewById(R.id.tvBack);
        
	}
	
	/**
	 * Same listener as onCreate, so the next fix replaces all three distances.
	 */
	private void refreshGPS(){		
        myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);	
	}
    
    protected void onPause() {
        // After this, distances update again only when refresh is chosen.
        myLoc.removeUpdates(myLocListener);
        super.onPause();
    }    
	
    public class MyLocationListener implements LocationListener
    {

		@Override
		public void onLocationChanged(Location loc) {
			
		// As floats, latitudes near 51.68 move in steps of about 0.0000038 degrees, close to half
		// a yard on the ground.
		Float lat2 = (float) loc.getLatitude();
		Float lon2 = (float) loc.getLongitude();
		
		// Green front, middle and back positions
		Float lat1nr = (float) 51.67966;
		Float lon1nr = (float) -1.37794;
		
		Float lat1mid = (float) 51.67964;
		Float lon1mid = (float) -1.37773;
		
		Float lat1far = (float) 51.67963;
		Float lon1far = (float) -1.37754;
		
		
		    // Radius chosen so the angle in radians times R is a distance in yards.
		    final float R = 6.96256E06F; // radius in yards
		    float dLat = (float) ((lat2 - lat1nr) * Math.PI / 180);
		    float dLon = (float) ((lon2 - lon1nr) * Math.PI / 180);
		    float radLat1 = (float) ((float) lat1nr * Math.PI / 180);
		    float radLat2 = (float) ((float) lat2 * Math.PI / 180);

		    // Squared half-chord between fix and front position; the longitude term shrinks with
		    // the cosines of both latitudes.
		    float a = (float) ((float) Math.sin(dLat/2) * Math.sin(dLat/2) +
		            Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(radLat1) * Math.cos(radLat2)); 
		    // Turns the half-chord into the central angle in radians, staying precise for tiny
		    // separations.
		    float c = (float) (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a))); 
		    // Example: a fix 0.0001 degrees due east of the front position gives dLon about
		    // 0.000001745 rad, scaled by a cosine near 0.62 to about 0.00000108, so R*c is about
		    // 7.53 and rounds to 8.
		    float dyds = (float) Math.round(R * c);
		    // Rounding left a whole number, so the text always ends in .0, such as 8.0 Yds.
		    String sdyds = String.format("%.01f", dyds);
            Front.setText(sdyds+" Yds");
            Front.setTextSize(14);
            Front.setTextColor(Color.RED);            
            Front.setTypeface(null, Typeface.BOLD);
			 
		    float dlat2 = (float) ((lat2 - lat1mid) * Math.PI / 180);
		    float dlon2 = (float) ((lon2 - lon1mid) * Math.PI / 180);
		    float radLat12 = (float) ((float) lat1mid * Math.PI / 180);
		    float radlat22 = (float) ((float) lat2 * Math.PI / 180);

		    float a2 = (float) ((float) Math.sin(dlat2/2) * Math.sin(dlat2/2) +
		            Math.sin(dlon2/2) * Math.sin(dlon2/2) * Math.cos(radLat12) * Math.cos(radlat22)); 
		    float c2 = (float) (2 * Math.atan2(Math.sqrt(a2), Math.sqrt(1-a2))); 
		    float dyds2 = (float) Math.round(R * c2);
		    String sdyds2 = String.format("%.01f", dyds2);
            Middle.setText(sdyds2+" Yds");
            Middle.setTextSize(14);
            Middle.setTextColor(Color.BLACK);
            Middle.setTypeface(null, Typeface.BOLD);
		    
		    // Back position uses the same steps; from the front position it lies about 30 yards
		    // away, mostly east.
		    float dlat3 = (float) ((lat2 - lat1far) * Math.PI / 180);
		    float dlon3 = (float) ((lon2 - lon1far) * Math.PI / 180);
		    float radLat13 = (float) ((float) lat1far * Math.PI / 180);
		    float radlat23 = (float) ((float) lat2 * Math.PI / 180);

		    float a3 = (float) ((float) Math.sin(dlat3/2) * Math.sin(dlat3/2) +
		            Math.sin(dlon3/2) * Math.sin(dlon3/2) * Math.cos(radLat13) * Math.cos(radlat23)); 
		    float c3 = (float) (2 * Math.atan2(Math.sqrt(a3), Math.sqrt(1-a3))); 
		    float dyds3 = (float) Math.round(R * c3);
		    String sdyds3 = String.format("%.01f", dyds3);
            Back.setText(sdyds3+" Yds");
            Back.setTextSize(14);
            Back.setTextColor(Color.BLUE);
            Back.setTypeface(null, Typeface.BOLD);
		}

		/**
		 * Provider events are not handled, so the labels simply keep their last values when GPS is
		 * switched off.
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
