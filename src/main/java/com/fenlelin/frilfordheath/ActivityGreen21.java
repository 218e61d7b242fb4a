/*
 * Displays hole 21's green from a bundled bitmap, then runs two independent Parse queries in the
 * background. The banner query reads a fixed Banners object. When it succeeds, the sponsor view
 * opens ActivityLink21 on tap and loads that object's hole21 file. The pin query reads a fixed
 * Pinposition object and writes its hole21 value into tvPin, or a connection message if the lookup
 * fails.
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

public class ActivityGreen21 extends Activity {
    ImageView iv;
    Bitmap bmp;
    TextView tvPin;
    Intent i;
    /**
     * Set only inside the successful banner callback, so it is null before then or on error.
     */
    ParseImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hole_green);

        // Runs before updatePinPosition because that method's callback writes into tvPin.
        initialise();

        InputStream is = getResources().openRawResource(R.drawable.hole21_grn);
        bmp = BitmapFactory.decodeStream(is);
        // The stream is closed straight after decoding; an exception on close is only printed.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }

        iv = (ImageView)findViewById(R.id.ivHoleGN);
        iv.setImageBitmap(bmp);

        ParseQuery<ParseObject> banner = ParseQuery.getQuery("Banners");
        // Asks the server first and falls back to the cache only when that request fails.
        banner.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        banner.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // On error nothing below runs, so the sponsor view gets no handler and no image.
                if (e == null) {
                    bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            i = new Intent(ActivityGreen21.this, ActivityLink21.class);
                            startActivity(i);
                        }
                    });

                    // Reads the hole21 field of the shared banner object; a missing file leaves
                    // the view clickable with no image loaded.
                    ParseFile img = (ParseFile) object.get("hole21");
                    if (img != null) {
                        bannerImage.setParseFile(img);
                        bannerImage.loadInBackground();
                    }
                }
            }
        });
        // Fired immediately, in parallel with the banner query, so the two callbacks can finish in
        // either order.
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

        ParseQuery<ParseObject> pin = ParseQuery.getQuery("Pinposition");
        pin.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        pin.getInBackground("9s38lQPUSZ", new GetCallback<ParseObject>() {

            @Override public void done(ParseObject pinObj, ParseException e) {


                if (e == null){

                    String pinString = pinObj.getString("hole21");
                    tvPin.setText("Today's Pin Position is " + pinString);

                }
                else {
                    // Under network-else-cache this is reached when the server fails and the cache
                    // holds no copy either.
                    tvPin.setText("Check your Connection");
                }

            }

        });
    }
}
