/*
 * Shows a bus's live position on a Google map by polling a location API every three seconds.
 * onResume calls callAsynchronousTask, which starts a Timer whose task runs newlocation on the
 * timer thread. newlocation builds the request URL from the stored student's GPS id and queues a
 * Volley GET. Parsed replies go to initCamera on the UI thread, which redraws a single rotated bus
 * marker. mMap, set in onMapReady, gates all drawing, and zoom and Previous_location carry state
 * from one fix to the next.
 */
package in.melrabex.kdpublicschool.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.JSONParser;
import in.melrabex.kdpublicschool.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GPSActivity extends FragmentActivity implements OnMapReadyCallback {

    JSONParser jsonparser=new JSONParser();
    String GPS_Id="";
    private GoogleMap mMap;
    /**
     * Zero means no fix has been drawn yet; initCamera sets it to 15 on the first fix and
     * afterwards copies the camera's current zoom.
     */
    float zoom=0;
    /**
     * Coordinates of the last drawn fix, used for the marker's heading toward the next one; null
     * until the first fix.
     */
    Location Previous_location;
    boolean isMarkerRotating;
    /**
     * Polling timer, cancelled only in onDestroy and at the start of callAsynchronousTask.
     */
    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Drawing waits for onMapReady; fixes that arrive before it are dropped by initCamera's
        // null check.
        mapFragment.getMapAsync(this);
        isMarkerRotating = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background task only schedules the timer; each poll then runs on the Timer's own
        // thread.
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... unused) {
                // start polling the bus location
                callAsynchronousTask();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // this code is executed sequentially after the asynchronous task
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timer != null)
            timer.cancel();
    }

    public void callAsynchronousTask() {
        // stop a polling timer left over from an earlier resume
        if(timer != null)
            timer.cancel();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                newlocation();
            }
        };
        // First poll runs at once (delay 0), then every 3000 ms measured from the scheduled start
        // times.
        timer.scheduleAtFixedRate(doAsynchronousTask, 0, 3000);
    }

    public void newlocation(){
        // The student record is restored afresh on every tick.
        Student student= Student.RestoreUser(this);
        GPS_Id= student.getgpsid();

        // With no id, the UI thread shows a toast and finishes the activity, but this tick goes on
        // and the request below is built with an empty id.
        if(GPS_Id==null)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        Toast.makeText(GPSActivity.this, "Gps Id Not Available", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }


                }
            });
            GPS_Id="";
        }
        // The endpoint is a format string taking the GPS id and then an API token.
        String GetBusEndPoint=Config.GPS_Locate_Api;
        String BusUrl=String.format(GetBusEndPoint,GPS_Id,"YOUR_FLEETHUNT_API_TOKEN");
        Log.d("BusUrl",BusUrl);
        RequestQueue rqst=VolleySingleton.getsInstance().getResquestQueue();
        StringRequest strObjRequest=new StringRequest(Request.Method.GET, BusUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    // Expects a device object holding latitude, longitude and name as strings; a
                    // missing key throws, and the tick is skipped after the stack trace prints.
                    JSONObject objMain=new JSONObject(response);
                    final JSONObject location=objMain.getJSONObject("device");
                    final String latitudee=location.getString("latitude");
                    final String longitudee=location.getString("longitude");
                    final String busName=location.getString("name");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try
                            {
                                double lat=Double.parseDouble(latitudee);
                                double lng=Double.parseDouble(longitudee);
                                initCamera(lat,lng,busName);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }
                    });



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {

                // Runs for every failed poll, so a lasting outage repeats this toast about every
                // three seconds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        error.printStackTrace();
                        Toast.makeText(GPSActivity.this, "Bus Service Not Available", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        rqst.add(strObjRequest);

    }

    /**
     * Moves the camera only for the first fix, then clears the map and adds one marker turned
     * toward the heading from the previous fix.
     */
    private void initCamera(Double latt, Double lng,String markerTitle) {
        if(mMap==null)
            return;
        if(zoom==0) {
            zoom = 15;
            CameraPosition position = CameraPosition.builder()
                    .target(new LatLng(latt,lng))
                    .zoom(zoom)
                    .bearing(0f)
                    .tilt(0f)
                    .build();
            mMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(position), null);
        }
        else
        {
            // Later fixes keep the zoom the user has set and do not move the camera.
            zoom=mMap.getCameraPosition().zoom;
        }

        // Clearing removes the old marker, so only one bus marker exists after each call.
        mMap.clear();
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setTrafficEnabled(true);
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(latt, lng))
                .title(markerTitle)
                .flat(true);

        // Scales the bus drawable to 50 by 50 pixels on every call.
        options.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap( ((BitmapDrawable)getResources().getDrawable(R.drawable.bus)).getBitmap(), 50, 50, false) ));
        Location newLocation = new Location(LocationManager.GPS_PROVIDER);
        newLocation.setLatitude(latt);
        newLocation.setLongitude(lng);
        // A fresh Location has no bearing, so this is 0 and the first marker points north.
        float bearing=newLocation.getBearing();
        if(Previous_location!=null)
        {
            // bearingTo gives degrees east of true north: a move from (30.0, 75.0) to (30.001,
            // 75.0) gives about 0, and to (30.0, 75.001) about 90.
            bearing=Previous_location.bearingTo(newLocation);
        }
        // A separate Location with the same coordinates becomes the reference for the next tick's
        // heading.
        Location oldLocation = new Location(LocationManager.GPS_PROVIDER);
        oldLocation.setLatitude(latt);
        oldLocation.setLongitude(lng);
        Previous_location=oldLocation;
        // The marker is flat, so this rotation is relative to the map and turns with it.
        options.rotation(bearing);
        mMap.addMarker(options);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Once this is set, initCamera starts drawing incoming fixes.
        mMap = googleMap;
        double lati=30.0;
        double longitude=75.0;
        CameraPosition position = CameraPosition.builder()
                .target(new LatLng(lati,longitude))
                .zoom((float) 15)
                .bearing(0f)
                .tilt(0f)
                .build();
        mMap.getUiSettings().setZoomControlsEnabled(true);
    }
}
