/*
 * Shows hole 28's green from a bundled image, then runs two background Parse lookups on fixed
 * records. The Banners lookup loads that record's hole28 file into the sponsor view and makes the
 * view open ActivityLink28 on tap. The Pinposition lookup writes the record's hole28 text into
 * tvPin. The two callbacks may complete in either order.
 */
package com.fenlelin.frilfordheath;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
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

public class ActivityGreen28 extends Activity {

	TextView tvPin;
	Bitmap bmp;
	ImageView iv;
	ParseImageView bannerImage;
	Intent i;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_green);
		
		// Needs the layout set first and must run before updatePinPosition, whose callback writes
		// tvPin.
		initialise();
		
		InputStream is = this.getResources().openRawResource(R.drawable.hole28_grn);
		bmp = BitmapFactory.decodeStream(is);
		// Closing after the decode releases the raw resource; a close failure is only logged, and
		// the image is still shown.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleGN);
		iv.setImageBitmap(bmp);	
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// Tries the server first and falls back to a cached copy of the record only if the network
		// request fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject object, ParseException e) {
				// On any lookup error, no click listener and no banner file are attached here.
				if (e == null) {
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							i = new Intent(ActivityGreen28.this, ActivityLink28.class);
							startActivity(i);
						}
					});
					ParseFile bannerAd = (ParseFile) object.get("hole28");
                    // A record with no hole28 file leaves the banner unloaded, though the click
                    // listener is already set.
                    if (bannerAd != null) {
                        bannerImage.setParseFile(bannerAd);
                        bannerImage.loadInBackground();
                    }
				}
			}		
		});

		updatePinPosition();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu is created empty.
		return true;
	}
	
	public void initialise() {
		tvPin = (TextView)findViewById(R.id.tvPin);
	}
	
	private void updatePinPosition() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Pinposition");
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("9s38lQPUSZ", new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject object, ParseException e) {
				if (e == null) {
					// For a stored value of "Back left", the label reads "Today's Pin Position is
					// Back left".
					String pinString = object.getString("hole28");
					tvPin.setText("Today's Pin Position is "+pinString);
				} else {
					// Reached on any lookup error, including a failed network request with no
					// cached copy.
					tvPin.setText("Check your Connection");
				}
			}
		});
	}
}
