/*
 * Shows one hole screen: a fairway image from the app's resources, a sponsor banner fetched from
 * Parse, and three distances in yards from the device's GPS fix to fixed front, middle and back
 * points. onCreate binds the three TextViews before asking for a single GPS fix, because
 * MyLocationListener writes into those fields when the fix arrives. The refresh menu item asks for
 * another single fix through the same listener, and onPause removes it. Other menu items open the
 * flyover video and green screens, and tapping the banner opens the sponsor link screen.
 */
package com.fenlelin.frilfordheath;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class ActivityHole54 
extends ActionBarActivity {
	
	/**
	 * Reused by every navigation in this activity; it holds whichever Intent was started last.
	 */
	Intent i;
	TextView Front;
	TextView Middle;
	TextView Back;
	Bitmap bmp;
	ImageView iv;
	/**
	 * Both are set in onCreate and used again by refreshGPS and onPause, so onCreate must have run
	 * before either is called.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;
	ParseImageView bannerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);

		// Must come before the location request so Front, Middle and Back are bound before the
		// listener can write to them.
		initialize();
		
		myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		
		// With a null Looper the single callback comes back on this main thread, which lets the
		// listener update the TextViews directly; only the GPS provider is asked.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);

		//Bitmap setup
		InputStream is = getResources().openRawResource(R.drawable.hole54_fw);
		bmp = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		
		iv = (ImageView) findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		
		// Tries the network first and falls back to the locally cached object if that request
		// fails.
		query.setCachePolicy(CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject object, ParseException e) {
				// On a fetch error the banner is left as laid out and gets no click handler.
				if (e == null) {
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							i = new Intent(ActivityHole54.this, ActivityLink54.class);
							startActivity(i);
						}
					});
					// Each hole reads its own column of the Banners object; if that column has no
					// file, the click handler is still attached but the image is not changed.
					ParseFile bannerAd = (ParseFile) object.get("hole54");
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

		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true to consume the event; any other id falls through to the
		// superclass.
		switch (item.getItemId()){
		case R.id.action_refresh:
			refreshGPS();
			return true;
		case R.id.action_flyover:
			i = new Intent (this, ActivityVideo54.class);
			startActivity(i);
			return true;
		case R.id.action_green:
			i = new Intent (this, ActivityGreen54.class);
			startActivity(i);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initialize() {
		Front = (TextView) findViewById(R.id.tvFront);
		Middle = (TextView) findViewById(R.id.tvMiddle);
		Back = (TextView) findViewById(R.id.tvBack);

	}
	
	/**
	 * Reuses the listener built in onCreate, so a new fix overwrites all three distances in place.
	 */
	private void refreshGPS() {
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}
	@Override
	protected void onPause() {
		// Cancels a pending single update so no callback reaches the views while the activity is
		// paused.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}

	public class MyLocationListener implements LocationListener
	{
		@Override
		public void onLocationChanged(Location loc)
		{
			float lon2;
			float lat2;

			//Start Lat Long//
			loc.getLatitude();
			loc.getLongitude();

			//Set Variables//
		
			float lon1nr = -1.362488f;
			// Fixed target points in decimal degrees; nr feeds Front, mid feeds Middle and far
			// feeds Back.
			float lat1nr = 51.678270f;
			
			float lon1mid = -1.362646f;
			float lat1mid = 51.678337f;
			
			float lon1far = -1.362783f;
			float lat1far = 51.678402f;

			lon2 = (float) loc.getLongitude();
			lat2 = (float) loc.getLatitude();

			
			//CALC - NEAR//
			float dLatNR = (float) ((lat2-lat1nr) * (Math.PI)/180);
            // Differences in degrees are turned into radians for the haversine terms; both
            // latitudes are also converted because the formula needs their cosines.
            float dLonNR = (float) ((lon2-lon1nr) * (Math.PI)/180);

            float lat1inRadiansNR = (float) (lat1nr * (Math.PI)/180);
            float lat2inRadiansNR = (float) (lat2 * (Math.PI)/180);

            // Haversine formula; the radius is in yards
            float aNR = (float) (((float) Math.sin(dLatNR/2) * Math.sin(dLatNR/2)) +
                    Math.sin(dLonNR/2) * Math.sin(dLonNR/2) * Math.cos(lat1inRadiansNR) * Math.cos(lat2inRadiansNR));
            float cNR = (float) (2 * Math.atan2(Math.sqrt(aNR), Math.sqrt(1-aNR)));
            // Multiplying the central angle by the radius gives yards; for example c = 0.0001
            // gives 696.256, which rounds to 696 and prints as "696.0 Yds".
            float dNR = 6962560*cNR;
            dNR = Math.round(dNR);
            // Math.round yields a whole number, so the one-decimal format always ends in ".0".
            String eNR = String.format("%.01f", dNR);
            Front.setText(eNR + " " + "Yds");
            Front.setTextSize(14);
            // Opaque ARGB colours tell the targets apart: red for front, black for middle, blue
            // for back; the style is set again on every fix.
            Front.setTextColor(0xffff0000);
            Front.setTypeface(null, Typeface.BOLD); 




          //CALC - MID//
            float dLatMID = (float) ((lat2-lat1mid) * (Math.PI)/180);
            // Same steps as the near point, measured to the middle target.
            float dLonMID = (float) ((lon2-lon1mid) * (Math.PI)/180);

            float lat1inRadiansMID = (float) (lat1mid * (Math.PI)/180);
            float lat2inRadiansMID = (float) (lat2 * (Math.PI)/180);

            float aMID = (float) (((float) Math.sin(dLatMID/2) * Math.sin(dLatMID/2)) +
                    Math.sin(dLonMID/2) * Math.sin(dLonMID/2) * Math.cos(lat1inRadiansMID) * Math.cos(lat2inRadiansMID));
            float cMID = (float) (2 * Math.atan2(Math.sqrt(aMID), Math.sqrt(1-aMID)));
            float dMID = 6962560*cMID;
            dMID = Math.round(dMID);
            String eMID = String.format("%.01f", dMID);
            Middle.setText(eMID + " " + "Yds");
            Middle.setTextSize(14);
            Middle.setTextColor(0xff000000);
            Middle.setTypeface(null, Typeface.BOLD); 
            
            

            //CALC - FAR//
            float dLatFAR = (float) ((lat2-lat1far) * (Math.PI)/180);
            float dLonFAR = (float) ((lon2-lon1far) * (Math.PI)/180);

            float lat1inRadiansFAR = (float) (lat1far * (Math.PI)/180);
            float lat2inRadiansFAR = (float) (lat2 * (Math.PI)/180);

            float aFAR = (float) (((float) Math.sin(dLatFAR/2) * Math.sin(dLatFAR/2)) +
                    Math.sin(dLonFAR/2) * Math.sin(dLonFAR/2) * Math.cos(lat1inRadiansFAR) * Math.cos(lat2inRadiansFAR));
            float cFAR = (float) (2 * Math.atan2(Math.sqrt(aFAR), Math.sqrt(1-aFAR)));
            float dFAR = 6962560*cFAR;
            dFAR = Math.round(dFAR);
            String eFar = String.format("%.01f", dFAR);
            Back.setText(eFar + " " + "Yds");
            Back.setTextSize(14);
            Back.setTextColor(0xff0000ff);
            Back.setTypeface(null, Typeface.BOLD); 

		}

		/**
		 * Provider and status changes are ignored; the distances change only when a fix arrives.
		 */
		@Override
		public void onProviderDisabled(String provider)
		{

		}


		@Override
		public void onProviderEnabled(String provider)
		{

		}


		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{

		}
	}
}
