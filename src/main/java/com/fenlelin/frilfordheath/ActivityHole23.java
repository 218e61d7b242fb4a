/*
 * Displays the yardage from the user's GPS position to three fixed tee points for this hole, next
 * to a bundled hole image and a clickable sponsor banner. Setup in onCreate binds the views,
 * requests one GPS fix, shows the image and fetches the banner record in the background. The
 * nested listener turns that fix into three haversine distances and writes them as rounded yard
 * values. Menu items request a fresh fix or open the flyover and green screens, and onPause
 * removes the listener's pending request.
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

public class ActivityHole23 extends ActionBarActivity {

	/**
	 * Created in onCreate and then used by refreshGPS and onPause; neither of those checks for
	 * null.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;
	/**
	 * Holds the most recently built navigation intent; the banner click and the menu both reassign
	 * it before use.
	 */
	Intent i;
	TextView Middle;
	TextView Front;
	TextView Back;
	ParseImageView bannerImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		
		// The TextViews have to be bound before any fix can be delivered, since the listener uses
		// them without checks.
		initialize();
		
		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// Passing null as the looper delivers the callback on this main thread; the request is
		// answered at most once, so later updates need refreshGPS.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
		
		InputStream is = getResources().openRawResource(R.drawable.hole23_fw);
		bmp = BitmapFactory.decodeStream(is);
		// Decoding has already consumed the stream, so it is closed right away; an IOException
		// here is printed and otherwise ignored.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		// Fetches the banner record by a fixed object id; the callback only does work when the
		// lookup succeeded.
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException e) {
				if (e == null) {
	  	    			bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
	  	    			bannerImage.setOnClickListener(new View.OnClickListener()
	  	    			{ 
	  	    				public void onClick(View v) {  
	  	    					// Opens this hole's link activity from the banner.
	  	    					i = new Intent(ActivityHole23.this, ActivityLink23.class);
	  	    					startActivity(i);  
  	    				}
	 	    			});
	  	    			// Reads the "hole23" field of the shared banner record. If the field is
	  	    			// absent, the view stays clickable but shows no loaded image.
	  	    			ParseFile bannerAd = (ParseFile) object.get("hole23");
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
				// Issues another single GPS request through the same listener, so the three labels
				// refresh when it answers.
				refreshGPS();
				return true;
			case R.id.action_flyover:
				// The flyover and green items open this hole's own activities.
				i = new Intent(this, ActivityVideo23.class);
				startActivity(i);
				return true;
			case R.id.action_green:
				i = new Intent(this, ActivityGreen23.class);
				startActivity(i);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	private void initialize()
	{
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView)findViewById(R.id.tvMiddle);
		Back = (TextView)findViewById(R.id.tvBack);
	}
	
	private void refreshGPS()
	 {
		// Reuses the listener created in onCreate; any answer still pending from an earlier
		// request is replaced rather than duplicated.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	 }
	
	public class MyLocationListener implements LocationListener
	{ 
		public void onLocationChanged(Location loc)
	 	{
			loc.getLatitude();
	  		loc.getLongitude();
	  		
			// The location of the users position
			float lon2 = (float) loc.getLongitude();
			float lat2 = (float) loc.getLatitude();
	  		                             
	  		// The location reference points for where they play from
	  		float lon1nr = (float) -1.38153;
	  		float lat1nr = (float) 51.68056;	
	  		
	  		float lon1mid = (float) -1.38163;
	  		float lat1mid = (float) 51.68065;	
	  		
	  		float lon1far = (float) -1.38170;
	  		float lat1far = (float) 51.68076;	
	  		
	  		// NR Tee		
	  		float dLatNR    = (float) ((lat2 - lat1nr) * Math.PI / 180);
	  		float dLonNR    = (float) ((lon2 - lon1nr) * Math.PI / 180);
	  		float lat1inRadiansNR = (float) (lat1nr * Math.PI / 180);
	  		float lat2inRadiansNR = (float) (lat2 * Math.PI / 180);

	  		float aNR = (float) ((float) Math.sin(dLatNR/2) * Math.sin(dLatNR/2) +
	  		        Math.sin(dLonNR/2) * Math.sin(dLonNR/2) *
	  		        Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
	  		// Example: a = 1e-12 gives c = 2e-6 radians, about 13.9 yards with the radius below.
	  		float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1-aNR)));
	  		float dNR = EARTH_RADIUS_YARDS * cNR; //output distance
			// Rounded to whole yards before formatting, so 13.9 is shown as "14.0 Yds".
			dNR = Math.round(dNR);
			String eNR = String.format("%.01f", dNR);
	  		Front.setText(eNR + " Yds");
	  		Front.setTextSize(14);
	  		Front.setTextColor(Color.RED);
	  		Front.setTypeface(null, Typeface.BOLD);
	  		
	  		// Mid Tee
	  		float dLatMID    = (float) ((lat2 - lat1mid) * Math.PI / 180);
	  		float dLonMID    = (float) ((lon2 - lon1mid) * Math.PI / 180);
	  		float lat1inRadiansMID = (float) (lat1mid * Math.PI / 180);
	  		float lat2inRadiansMID = (float) (lat2 * Math.PI / 180);

	  		float aMID = (float) ((float) Math.sin(dLatMID/2) * Math.sin(dLatMID/2) +
	  		        Math.sin(dLonMID/2) * Math.sin(dLonMID/2) *
	  		        Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID));
	  		float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1-aMID)));
	  		float dMID = EARTH_RADIUS_YARDS * cMID; //output distance
			dMID = Math.round(dMID);
			String eMID = String.format("%.01f", dMID);
	  		Middle.setText(eMID + " Yds");
	  		Middle.setTextSize(14);
	  		Middle.setTextColor(Color.BLACK);
	  		Middle.setTypeface(null, Typeface.BOLD);
	  		
	  		// Far Tee
	  		float dLatFAR    = (float) ((lat2 - lat1far) * Math.PI / 180);
	  		float dLonFAR    = (float) ((lon2 - lon1far) * Math.PI / 180);
	  		float lat1inRadiansFAR = (float) (lat1far * Math.PI / 180);
	  		float lat2inRadiansFAR = (float) (lat2 * Math.PI / 180);

	  		float aFAR = (float) ((float) Math.sin(dLatFAR/2) * Math.sin(dLatFAR/2) +
	  		        Math.sin(dLonFAR/2) * Math.sin(dLonFAR/2) *
	  		        Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR));
	  		float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1-aFAR)));
	  		// Only the angle c depends on the position; the radius scales it into yards.
	  		float dFAR = EARTH_RADIUS_YARDS * cFAR; //output distance
			dFAR = Math.round(dFAR);
			String eFar = String.format("%.01f", dFAR);
	  		Back.setText(eFar + " Yds");
	  		Back.setTextSize(14);
	  		Back.setTextColor(Color.BLUE);
	  		Back.setTypeface(null, Typeface.BOLD);
	 	}//End OnLocationChanged Method
	 	
	 	public void onProviderDisabled(String provider)
	 	{}
	 	
	 	public void onProviderEnabled(String provider)
	 	{}
	 	
	 	public void onStatusChanged(String provider, int status, Bundle extras)
	 	{}
	}//End MyLocationListener
	
	@Override
	protected void onPause()
	{
		// Stops a pending request from calling back while paused; only the refresh item asks again
		// afterwards.
		myLoc.removeUpdates(myLocListener); 
		super.onPause();
	}	
	
	/**
	 * Shared by all three distance calculations in the listener.
	 */
	static final float EARTH_RADIUS_YARDS = 6962560; //Radius of the earth in yards
	Bitmap bmp;
	ImageView iv;
}
