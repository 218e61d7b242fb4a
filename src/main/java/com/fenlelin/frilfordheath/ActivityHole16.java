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

/**
 * One screen per hole. It shows the hole image, live yardages to the front, middle and back
 * points, and a sponsor banner. Only the coordinates, image, banner column and linked activities
 * differ from hole to hole.
 */
public class ActivityHole16 extends ActionBarActivity {
    Bitmap bmp;
    ImageView iv;
    Intent i;
    LocationManager myLoc;
    LocationListener myLocListener;
    TextView Front, Middle, Back;
    ParseImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize() looks up the three TextViews. Those views
        // must exist before any fix arrives, because the listener writes to them directly.
        setContentView(R.layout.hole_view);

        // Initialize the textviews that show distance readings for
        // front/middle/back
        initialize();

        // initiize GPS
        myLoc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        myLocListener = new MyLocationListener();
        // A null Looper delivers the fix on the calling thread's looper, the main thread here, so
        // the listener can update views directly. Only one fix is delivered per request.
        myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER,
                myLocListener, null);

        // Load flyover / hole image bitmap
        InputStream is = getResources().openRawResource(R.drawable.hole16_fw);
        bmp = BitmapFactory.decodeStream(is);
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }

        // Assign flyover / hole image bitmap to ImageView
        iv = (ImageView) findViewById(R.id.ivHoleFW);
        iv.setImageBitmap(bmp);

        // Parse.com - Get Sponsor Button/Banner from Banners Class
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Banners");
        // NETWORK_ELSE_CACHE asks the server first and falls back to the cached result when the
        // network fails, so a banner seen before can still appear offline.
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        // Each hole reads the same Banners row; the column named after the hole picks this hole's
        // image.
        query.getInBackground("83sxAJBfZH", new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {
                // If the fetch fails, the button gets neither a click listener nor an image.
                if (e == null) {
                    bannerImage = (ParseImageView) findViewById(R.id.sponsorButton);
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            i = new Intent(ActivityHole16.this,
                                    ActivityLink16.class);
                            startActivity(i);
                        }
                    });
                    ParseFile bannerAd = (ParseFile) object
                            .get("hole16");
                    // If the column is missing, the button still opens the link screen when tapped
                    // but shows no image.
                    if (bannerAd != null) {
                        bannerImage.setParseFile(bannerAd);
                        bannerImage.loadInBackground();
                    }
                }
            }
        });
    }

    // Create actionbar menu options
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hole1view, menu);
        return true;
    }

    // Actionbar menu options listener
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // This is the only way to get a new reading after onCreate, since each request
                // yields one fix and nothing requests another on resume.
                refreshGPS();
                return true;
            case R.id.action_flyover:
                i = new Intent(this, ActivityVideo16.class);
                startActivity(i);
                return true;
            case R.id.action_green:
                i = new Intent(this, ActivityGreen16.class);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initialize() {
        Front = (TextView) findViewById(R.id.tvFront);
        Middle = (TextView) findViewById(R.id.tvMiddle);
        Back = (TextView) findViewById(R.id.tvBack);
    }

    private void refreshGPS() {
        myLoc.requestSingleUpdate(LocationManager.GPS_PROVIDER,
                myLocListener, null);
    }

    @Override
    protected void onPause() {
        // Cancels any pending fix while the screen is hidden. After resuming, the shown distances
        // stay as they were until refresh is chosen.
        myLoc.removeUpdates(myLocListener);
        super.onPause();
    }

    /**
     * Receives the single fix and redraws all three distances from it. The three blocks below run
     * the same formula on a different target point.
     */
    public class MyLocationListener implements LocationListener {
        // Calculate distance from current position to the front, middle and
        // back coordinates, round to the nearest yard, and display on screen
        public void onLocationChanged(Location loc) {
            // Get current phones GPS position
            loc.getLatitude();
            loc.getLongitude();

            // GPS coordinates for the front of the hole
            float lon1nr = (float) -1.36527;
            // Coordinates held as float keep about 7 significant digits; near latitude 51.68 one
            // step is about 0.0000038 degrees, roughly 0.4 m.
            float lat1nr = (float) 51.68351;

            // GPS coordinates for the middle of the hole
            float lon1mid = (float) -1.36543;
            float lat1mid = (float) 51.68356;

            // GPS coordinates for the back of the hole
            float lon1far = (float) -1.36558;
            float lat1far = (float) 51.68358;

            // Current longitude and latitude
            float lon2 = (float) loc.getLongitude();
            float lat2 = (float) loc.getLatitude();

            // Calculate distance from front to phones GPS position
            float dLatNR = (float) ((lat2 - lat1nr) * Math.PI / 180.0);
            float dLonNR = (float) ((lon2 - lon1nr) * Math.PI / 180.0);
            float dNRa;
            float dNRc;

            float latNR1 = (float) (lat1nr * Math.PI / 180.0);
            float latNR2 = (float) (lat2 * Math.PI / 180.0);

            // This is the haversine term a = sin²(dLat/2) + cos(lat1)·cos(lat2)·sin²(dLon/2). The
            // sign of each difference does not matter because the sines are squared.
            dNRa = (float) ((float) Math.sin(dLatNR / 2) * Math.sin(dLatNR / 2) + Math
                    .sin(dLonNR / 2) * Math.sin(dLonNR / 2) * Math.cos(latNR1)
                    * Math.cos(latNR2));
            // c is the central angle between the two points in radians, ranging from 0 to π.
            dNRc = (float) (2.0 * Math.atan2(Math.sqrt(dNRa),
                    Math.sqrt(1.0f - dNRa)));

            // Set the measurement unit, eg; yard/meter/kilometer then multiply
            // dNRc to
            // get the correct answer
            // Also round to the nearest whole number
            float dNR = Math.round((6962560) * (dNRc));

            // Format the returned distance with one decimal place
            // The value is already whole, so the decimal place always reads .0, for example "696.0
            // Yds".
            String e_nr = String.format("%.01f", dNR);

            // Display distance
            Front.setText(e_nr + " Yds");
            Front.setTextSize(14);
            // Red, black and blue tell the front, middle and back readings apart.
            Front.setTextColor(Color.RED);
            Front.setTypeface(null, Typeface.BOLD);

            // Calculate distance from middle to phones GPS position
            float dLatM = (float) ((lat2 - lat1mid) * Math.PI / 180.0);
            float dLonM = (float) ((lon2 - lon1mid) * Math.PI / 180.0);
            float dMa;
            float dMc;

            float latM1 = (float) (lat1mid * Math.PI / 180.0);
            float latM2 = (float) (lat2 * Math.PI / 180.0);

            dMa = (float) ((float) Math.sin(dLatM / 2) * Math.sin(dLatM / 2) + Math
                    .sin(dLonM / 2) * Math.sin(dLonM / 2) * Math.cos(latM1)
                    * Math.cos(latM2));
            dMc = (float) (2.0 * Math.atan2(Math.sqrt(dMa),
                    Math.sqrt(1.0f - dMa)));

            // Set the measurement unit, eg; yard/meter/kilometer
            // Also round to the nearest whole number
            float dM = Math.round((6962560) * (dMc));

            // Format the returned distance with one decimal place

            String e_m = String.format("%.01f", dM);

            // Display distance
            Middle.setText(e_m + " Yds");
            Middle.setTextSize(14);
            Middle.setTextColor(Color.BLACK);
            Middle.setTypeface(null, Typeface.BOLD);

            // Calculate distance from back to phones GPS position
            float dLatF = (float) ((lat2 - lat1far) * Math.PI / 180.0);
            float dLonF = (float) ((lon2 - lon1far) * Math.PI / 180.0);
            float dFa;
            float dFc;

            float latF1 = (float) (lat1far * Math.PI / 180.0);
            float latF2 = (float) (lat2 * Math.PI / 180.0);

            dFa = (float) ((float) Math.sin(dLatF / 2) * Math.sin(dLatF / 2) + Math
                    .sin(dLonF / 2) * Math.sin(dLonF / 2) * Math.cos(latF1)
                    * Math.cos(latF2));
            dFc = (float) (2.0 * Math.atan2(Math.sqrt(dFa),
                    Math.sqrt(1.0f - dFa)));

            // Set the measurement unit, eg; yard/meter/kilometer
            // Also round to the nearest whole number
            float dF = Math.round((6962560) * (dFc));

            // Format the returned distance with one decimal place

            String e_far = String.format("%.01f", dF);

            // Display distance
            Back.setText(e_far + " Yds");
            Back.setTextSize(14);
            Back.setTextColor(Color.BLUE);
            Back.setTypeface(null, Typeface.BOLD);
        }

        public void onStatusChanged(String s, int i, Bundle b) {
        }

        public void onProviderDisabled(String s) {
        }

        public void onProviderEnabled(String s) {
        }
    }
}
