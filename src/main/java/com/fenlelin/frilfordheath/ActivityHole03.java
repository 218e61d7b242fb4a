/*
 * Shows one hole's fairway image, a sponsor banner and yardages to three fixed points, computed
 * from one GPS fix. onCreate binds the Front, Middle and Back TextViews, requests a single GPS
 * update through the inner MyLocationListener, loads the bundled fairway bitmap and fetches the
 * banner row from Parse in the background. Each fix runs three haversine calculations in
 * onLocationChanged and rewrites all three labels. The refresh menu item requests another fix, the
 * other items start the flyover and green activities, and onPause removes the listener.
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

public class ActivityHole03 extends ActionBarActivity
{

	/**
	 * Created in onCreate; refreshGPS and onPause depend on these being the same objects that were
	 * first registered.
	 */
	LocationManager myLoc;
	LocationListener myLocListener;
	ParseImageView bannerImage;
	TextView Front;
	TextView Middle;
	TextView Back;
	Bitmap bmp;
	ImageView iv;
	/**
	 * Reused by the banner click and by the menu handler, each replacing it with a new Intent
	 * before startActivity.
	 */
	Intent i;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_view);
		// Needs the layout from setContentView, and must finish before the first fix since
		// onLocationChanged writes into these views.
		initialize();
		myLoc = (LocationManager)getSystemService(LOCATION_SERVICE);
		myLocListener = new MyLocationListener();
		// One fix only, delivered on the calling thread's looper because the Looper argument is
		// null; later fixes need refreshGPS.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);

		InputStream is = getResources().openRawResource(R.drawable.hole3_fw);
		bmp = BitmapFactory.decodeStream(is);
		// Closing happens even when decodeStream returns null; an IOException on close is only
		// printed.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView)findViewById(R.id.ivHoleFW);
		iv.setImageBitmap(bmp);

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// Network first, cached row as the fallback when the request fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>()
		{
			@Override
			public void done(ParseObject object, ParseException e)
			{
				// If the fetch fails, the banner is left with no image and no click listener.
				if (e == null)
				{
					bannerImage = (ParseImageView)findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							i = new Intent(ActivityHole03.this, ActivityLink03.class);
							startActivity(i);
						}
					});
					// Reads the hole3 column; when it holds no file the banner still opens
					// ActivityLink03 on click but stays blank.
					ParseFile bannerAd = (ParseFile)object.get("hole3");
					if (bannerAd != null)
					{
						bannerImage.setParseFile(bannerAd);
						bannerImage.loadInBackground();
					}
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hole1view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		switch (item.getItemId())
		{
			case R.id.action_refresh:
			{
				refreshGPS();
				return true;
			}
			case R.id.action_flyover:
			{
				i = new Intent(this, ActivityVideo03.class);
				startActivity(i);
				return true;
			}
			case R.id.action_green:
			{
				i = new Intent(this, ActivityGreen03.class);
				startActivity(i);
				return true;
			}
		}
		// Items other than the three above are passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	private void initialize()
	{
		Front = (TextView)findViewById(R.id.tvFront);
		Middle = (TextView)findViewById(R.id.tvMiddle);
		Back = (TextView)findViewById(R.id.tvBack);
	}

	private void refreshGPS()
	{
		// Reuses the registered listener, so the next fix overwrites all three labels through
		// onLocationChanged.
		myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER, myLocListener, null);
	}

	public class MyLocationListener implements LocationListener
	{

		@Override
		public void onLocationChanged(Location loc)
		{
			loc.getLongitude();
			loc.getLatitude();
			// Front, middle and back target coordinates in degrees, one pair per block below.
			float lon1nr = (float)-1.37257;
			float lat1nr = (float)51.68150;
			float lon1mid = (float)-1.37240;
			float lat1mid = (float)51.68158;
			float lon1far = (float)-1.37223;
			float lat1far = (float)51.68168;

			float lon2 = (float)loc.getLongitude();
			float lat2 = (float)loc.getLatitude();

			// Front of the green (haversine distance in yards)
			float variableloni = lon2 - lon1nr;
			float variablelati = lat2 - lat1nr;

			// Math.sin and Math.cos take radians, so each degree value is converted here.
			float dLat = (float)(variablelati * Math.PI / 180);
			float dLon = (float)(variableloni * Math.PI / 180);
			float lat1inRadians = (float)(lat1nr * Math.PI / 180);
			float lat2inRadians = (float)(lat2 * Math.PI / 180);

			// Example: a device 0.001 degrees of longitude east of the target at about the
			// targets' latitude of 51.68 gives dLon ≈ 1.745e-5 and, with cos² ≈ 0.384, a ≈
			// 2.9e-11.
			float a = (float)(Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1inRadians) * Math.cos(lat2inRadians));
			float c = (float)(2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
			// Continuing, c ≈ 1.082e-5 radians and d ≈ 6962560 × 1.082e-5 ≈ 75.3.
			float d = 6962560 * c;
			// Rounding first makes the one-decimal format always print .0, so 75.3 is shown as
			// 75.0 Yds.
			float finald = (float)Math.round(d);
			String formatDistance = String.format("%.01f", finald);
			Front.setText(formatDistance + " Yds");

			// Sizes are in scaled pixels; the three colours distinguish front (red), middle
			// (black) and back (blue).
			Front.setTextSize(14);
			Front.setTextColor(Color.RED);
			Front.setTypeface(null, Typeface.BOLD);

			// Middle of the green
			float m_variableloni = lon2 - lon1mid;
			float m_variablelati = lat2 - lat1mid;

			float m_dLat = (float)(m_variablelati * Math.PI / 180);
			float m_dLon = (float)(m_variableloni * Math.PI / 180);
			float m_lat1inRadians = (float)(lat1mid * Math.PI / 180);
			float m_lat2inRadians = (float)(lat2 * Math.PI / 180);

			float m_a = (float)(Math.sin(m_dLat / 2) * Math.sin(m_dLat / 2) + Math.sin(m_dLon / 2) * Math.sin(m_dLon / 2) * Math.cos(m_lat1inRadians) * Math.cos(m_lat2inRadians));
			float m_c = (float)(2 * Math.atan2(Math.sqrt(m_a), Math.sqrt(1 - m_a)));
			float m_d = 6962560 * m_c;
			float m_finald = (float)Math.round(m_d);
			String m_formatDistance = String.format("%.01f", m_finald);
			Middle.setText(m_formatDistance + " Yds");

			Middle.setTextSize(14);
			Middle.setTextColor(Color.BLACK);
			Middle.setTypeface(null, Typeface.BOLD);

			// The back block repeats the front calculation against the far point; any change to
			// the formula belongs in all three blocks.
			float f_variableloni = lon2 - lon1far;
			float f_variablelati = lat2 - lat1far;

			float f_dLat = (float)(f_variablelati * Math.PI / 180);
			float f_dLon = (float)(f_variableloni * Math.PI / 180);
			float f_lat1inRadians = (float)(lat1far * Math.PI / 180);
			float f_lat2inRadians = (float)(lat2 * Math.PI / 180);

			float f_a = (float)(Math.sin(f_dLat / 2) * Math.sin(f_dLat / 2) + Math.sin(f_dLon / 2) * Math.sin(f_dLon / 2) * Math.cos(f_lat1inRadians) * Math.cos(f_lat2inRadians));
			float f_c = (float)(2 * Math.atan2(Math.sqrt(f_a), Math.sqrt(1 - f_a)));
			float f_d = 6962560 * f_c;
			float f_finald = (float)Math.round(f_d);
			String f_formatDistance = String.format("%.01f", f_finald);
			Back.setText(f_formatDistance + " Yds");

			Back.setTextSize(14);
			Back.setTextColor(Color.BLUE);
			Back.setTypeface(null, Typeface.BOLD);
		}

		/**
		 * These callbacks do nothing, so disabling GPS leaves the last yardages on screen.
		 */
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{

		}

		@Override
		public void onProviderEnabled(String provider)
		{

		}

		@Override
		public void onProviderDisabled(String provider)
		{

		}

	}

	@Override
	protected void onPause()
	{
		// Removes the listener so a pending single request cannot update the views while the
		// activity is paused.
		myLoc.removeUpdates(myLocListener);
		super.onPause();
	}
}
