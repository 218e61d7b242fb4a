/*
 * Shows hole 29's green image and fills two views from Parse data fetched in the background: a
 * sponsor banner and today's pin position text. onCreate sets the hole_green layout, binds tvPin,
 * decodes the bundled green bitmap into iv, then starts two independent lookups whose callbacks
 * may finish in either order. Both fetch a fixed object by id and read this hole's data from the
 * field hole29: the banner callback loads that image file and makes the sponsor view open
 * ActivityLink29, and the pin callback writes that string into tvPin.
 */
package com.fenlelin.frilfordheath;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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

public class ActivityGreen29 extends Activity {

    ImageView iv;
    TextView tvPin;
    Bitmap bmp;
    Intent i;
    ParseImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hole_green);
        // Must run after setContentView so tvPin is found, and before updatePinPosition, whose
        // callback writes to tvPin.
        initialise();

        Resources res = getResources();
        // Decodes the raw drawable stream straight into a bitmap, then closes the stream; a close
        // failure is just printed.
        InputStream is = res.openRawResource(R.drawable.hole29_grn);
        bmp = BitmapFactory.decodeStream(is);
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        iv = (ImageView) findViewById(R.id.ivHoleGN);
        iv.setImageBitmap(bmp);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
        // Server first, cached copy as fallback, so a banner fetched before can still appear
        // offline.
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {

            public void done(ParseObject object, ParseException e) {

                if (e == null) {

                    bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            i = new Intent(ActivityGreen29.this, ActivityLink29.class);
                            startActivity(i);

                        }
                    });

                    ParseFile bannerAd = (ParseFile) object.get("hole29");

                    // A missing hole29 file leaves the banner without an image, but taps still
                    // open the link screen.
                    if(bannerAd!=null){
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

        return true;
    }

    public void initialise() {

        tvPin = (TextView) findViewById(R.id.tvPin);

    }

    private void updatePinPosition() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Pinposition");
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.getInBackground("9s38lQPUSZ", new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {
                if (e == null) {

                    String pinString = object.getString("hole29");

                    tvPin.setText("Today's Pin Position is " + pinString);

                } else {

                    // Reached only when neither the network nor the cache yielded the object.
                    tvPin.setText("Check your Connection");
                }
            }
        });
    }
}
