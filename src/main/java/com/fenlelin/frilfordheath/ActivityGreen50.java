/*
 * Displays a bundled green image (hole50_grn) and then starts two background Parse fetches: one
 * for a sponsor banner and one for the day's pin text. Each fetch fills its view only when its
 * callback runs, after onCreate has returned. initialise has to run before updatePinPosition,
 * because the pin callback writes to tvPin.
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

public class ActivityGreen50 extends Activity {

	ParseImageView bannerImage;

	TextView tvPin;

	Intent i;

	Bitmap bmp;

	ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_green);

		initialise();

		// Read in the bitmap and set in imageview
		InputStream is = getResources().openRawResource(R.drawable.hole50_grn);
		bmp = BitmapFactory.decodeStream(is);
		// Decoding has already read the stream into bmp, so closing it only frees the raw
		// resource. A close failure is printed and the image is still shown.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		iv = (ImageView) findViewById(R.id.ivHoleGN);
		iv.setImageBitmap(bmp);

		// Query parse.com for banner ad
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
		// NETWORK_ELSE_CACHE asks the server first and falls back to the last cached copy of this
		// object if the network request fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
			public void done(ParseObject object, ParseException e) {
				if (e == null) {
					// The banner view gets its click handler only after a successful fetch, so
					// with no network and no cached copy it stays unclickable.
					bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
					bannerImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							i = new Intent(ActivityGreen50.this,
									ActivityLink50.class);
							startActivity(i);
						}

					});
					// Each screen reads its own column of the one shared banner object, here
					// hole50. If that column is empty, the click handler is still set but no image
					// is loaded.
					ParseFile bannerAd = (ParseFile) object.get("hole50");
					if (bannerAd != null) {
						bannerImage.setParseFile(bannerAd);
						bannerImage.loadInBackground();
					}
				}
			}
		});
		
		//Query parse.com for pin position
		updatePinPosition();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void initialise() {

		// Textviews
		tvPin = (TextView) findViewById(R.id.tvPin);
	}
		//Method to query parse.com and get details of pin position
		private void updatePinPosition() {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("Pinposition");
			query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
			query.getInBackground("9s38lQPUSZ", new GetCallback<ParseObject>() {
				public void done(ParseObject object, ParseException e) {
					if (e == null) {
						// The pin text comes from the hole50 column of the shared pin-position
						// object, fetched with the same network-then-cache policy.
						String pinString = object.getString("hole50");
						tvPin.setText("Today's Pin Position is " + pinString);
					} else {
						// Any failure, including having no cached copy, shows this message
						// instead.
						tvPin.setText("Check your Connection");
					}
				}
			});
	}
	
}
