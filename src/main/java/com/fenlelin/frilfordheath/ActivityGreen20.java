/*
 * Presents the hole 20 green: a drawable is decoded and shown straight away, and two background
 * Parse queries add live content. A fixed Banners object provides the hole20 sponsor image. On
 * success it also makes the sponsor view open ActivityLink20. A fixed Pinposition object provides
 * the hole20 pin text for tvPin, or a connection message appears there if the query fails.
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

public class ActivityGreen20 extends Activity {
    ImageView iv;
    Bitmap bmp;
    TextView tvPin;
    Intent i;
    /**
     * Stays null until the banner query succeeds, because it is only looked up in that callback.
     */
    ParseImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hole_green);

        // tvPin must be bound before updatePinPosition, whose callback writes the pin text into it.
        initialise();

        InputStream is = getResources().openRawResource(R.drawable.hole20_grn);
        bmp = BitmapFactory.decodeStream(is);
        // Decoding completes before closing; a close failure is logged and does not stop the image
        // from being shown.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }

        iv = (ImageView)findViewById(R.id.ivHoleGN);
        iv.setImageBitmap(bmp);

        ParseQuery<ParseObject> banner = ParseQuery.getQuery("Banners");
        // Network first; the cached copy is used only when the network call fails, matching the
        // pin query.
        banner.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        banner.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // A failed query skips the handler and image setup, so the sponsor view stays
                // inert.
                if (e == null) {
                    bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            i = new Intent(ActivityGreen20.this, ActivityLink20.class);
                            startActivity(i);
                        }
                    });

                    // This hole's own field of the shared banner object; when missing, the click
                    // handler is set but no file is loaded.
                    ParseFile img = (ParseFile) object.get("hole20");
                    if (img != null) {
                        bannerImage.setParseFile(img);
                        bannerImage.loadInBackground();
                    }
                }
            }
        });
        // Runs alongside the banner query rather than after it, so neither callback waits for the
        // other.
        updatePinPosition();
    }

    @Override

    public boolean onCreateOptionsMenu (Menu menu){
        return true;
    }

    public void initialise (){
        tvPin = (TextView)findViewById(R.id.tvPin);

    }

    private void updatePinPosition() {

        ParseQuery <ParseObject> pin = ParseQuery.getQuery("Pinposition");
        pin.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        pin.getInBackground("9s38lQPUSZ", new GetCallback <ParseObject>() {

            @Override public void done(ParseObject pinObj, ParseException e) {


                if (e == null){

                    String pinString = pinObj.getString("hole20");
                    tvPin.setText("Today's Pin Position is " + pinString);

                }
                else {
                    // Given network-else-cache, this shows only when the server fails and nothing
                    // is cached.
                    tvPin.setText("Check your Connection");
                }

            }

        });
    }
}
