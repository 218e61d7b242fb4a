/*
 * Presents hole 16's green from a bundled bitmap and fills in two live parts from Parse in the
 * background. A fixed Banners object supplies the hole16 sponsor image and, once fetched, turns
 * the sponsor view into a link to ActivityLink16. A fixed Pinposition object supplies the hole16
 * pin text shown in tvPin, with a connection message in its place when the query fails.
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

public class ActivityGreen16 extends Activity {
    ImageView iv;
    Bitmap bmp;
    TextView tvPin;
    Intent i;
    /**
     * Looked up only after the banner query succeeds, so it remains null on failure or before the
     * callback runs.
     */
    ParseImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hole_green);

        // Runs first because the pin callback later sets text on tvPin.
        initialise();

        InputStream is = getResources().openRawResource(R.drawable.hole16_grn);
        bmp = BitmapFactory.decodeStream(is);
        // Decoding finishes before the stream is closed; an IOException here is printed and
        // otherwise ignored.
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }

        iv = (ImageView)findViewById(R.id.ivHoleGN);
        iv.setImageBitmap(bmp);

        ParseQuery<ParseObject> banner = ParseQuery.getQuery("Banners");
        // The server is asked first, and a cached copy is used only if that request fails.
        banner.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        banner.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // On any error the sponsor view gets neither a click handler nor an image.
                if (e == null) {
                    bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            i = new Intent(ActivityGreen16.this, ActivityLink16.class);
                            startActivity(i);
                        }
                    });

                    // The same banner object holds one field per hole; a missing field leaves the
                    // view clickable but without a loaded image.
                    ParseFile img = (ParseFile) object.get("hole16");
                    if (img != null) {
                        bannerImage.setParseFile(img);
                        bannerImage.loadInBackground();
                    }
                }
            }
        });
        // Runs right after the banner query is queued; the two results arrive independently.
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

                    String pinString = pinObj.getString("hole16");
                    tvPin.setText("Today's Pin Position is " + pinString);

                }
                else {
                    // Shown when the query fails under network-else-cache, meaning no cached pin
                    // object was available either.
                    tvPin.setText("Check your Connection");
                }

            }

        });
    }
}
