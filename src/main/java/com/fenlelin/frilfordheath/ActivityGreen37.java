/*
 * Displays the hole 37 green from a packaged image, then fills in a sponsor banner and the day's
 * pin position from Parse. onCreate inflates hole_green, binds tvPin and sets the bitmap before it
 * starts two background queries. Neither query waits for the other, so their callbacks can arrive
 * in any order. Both read the field hole37 from an object fetched by a fixed id.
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

public class ActivityGreen37 extends Activity {

    Bitmap bmp;
    ImageView iv;
    TextView tvPin;
    Intent i;
    /**
     * Only set once the banner query succeeds; null before that.
     */
    ParseImageView bannerImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hole_green);

        // Must follow setContentView, because tvPin comes from the inflated layout and the pin
        // callback writes to it.
        initialise();

        // Decoded from the raw stream. The stream is closed immediately afterwards, whatever the
        // decode result.
        InputStream is = this.getResources().openRawResource(R.drawable.hole37_grn);
        bmp = BitmapFactory.decodeStream(is);
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        iv = (ImageView) findViewById(R.id.ivHoleGN);
        iv.setImageBitmap(bmp);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
        // Network first, falling back to a cached copy when the request fails.
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {
                // Any query error skips the whole block, leaving the sponsor view without a
                // listener or image.
                if (e == null) {

                    bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);

                    bannerImage.setOnClickListener(new View.OnClickListener()

                                                   {
                                                       @Override
                                                       public void onClick(View v)
                                                       {
                                                           // Each tap builds a new Intent and overwrites i.
                                                           i = new Intent(ActivityGreen37.this, ActivityLink37.class);
                                                           startActivity(i);
                                                       }
                                                   }
                    );


                    ParseFile bannerAd = (ParseFile) object.get("hole37");
                    // A missing hole37 file leaves the view as laid out, but the tap listener set
                    // above still applies.
                    if(bannerAd !=null) {
                        bannerImage.setParseFile(bannerAd);
                        bannerImage.loadInBackground();
                    }
                }

            }
        });

        // Runs while the banner request may still be pending; the two requests are not ordered.
        updatePinPosition();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu is allowed to show.
        return true;
    }

    public void initialise()
    {
        tvPin = (TextView) findViewById(R.id.tvPin);
    }

    /**
     * Looks up the Pinposition object by fixed id using the same cache policy. It shows the hole37
     * value in tvPin, or a connection message when the fetch fails.
     */
    private void updatePinPosition()
    {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Pinposition");
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.getInBackground("9s38lQPUSZ", new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {
                if (e == null) {

                    String pinString = object.getString("hole37");
                    tvPin.setText("Today's Pin Position is " + pinString);

                } else {
                    tvPin.setText("Check your Connection");
                }
            }
        });


    }
}
