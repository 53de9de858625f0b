package in.melrabex.kdpublicschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.gson.JsonObject;

import in.melrabex.kdpublicschool.activities.GPSActivity;
import in.melrabex.kdpublicschool.config.Config;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Bus tracking. Google Maps draws nothing without Play services, so the map GPSActivity gets is
 * a GoogleMap over a recording delegate: the marker it is asked to add shows the position computed
 * from the stub server's reply to the locate address. The map fragment needs the manifest's
 * com.google.android.gms.version meta-data (@integer/google_play_services_version) to start at all.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentMoreBusTest {

    @Test
    public void busLocationPlacesTheVanMarker() throws Exception {
        ActivityController<GPSActivity> controller = openBusLocation("stu101", "stu@101");
        List<Object> markers = new ArrayList<>();
        installFakeFactories();
        controller.get().onMapReady(new GoogleMap((IGoogleMapDelegate) fake(IGoogleMapDelegate.class, markers)));
        try {
            assertTrue(TestSupport.waitFor(() -> !markers.isEmpty()));
        } finally {
            controller.destroy();
        }
        MarkerOptions marker = (MarkerOptions) markers.get(0);
        assertEquals(28.8106, marker.getPosition().latitude, 1e-9);
        assertEquals(79.0262, marker.getPosition().longitude, 1e-9);
        assertEquals("Bus 1", marker.getTitle());
    }

    @Test
    public void studentWithoutGpsIdIsTold() throws Exception {
        JsonObject student = TestSupport.server().store.find("students", "SerialNo", "101");
        student.remove("GpsID");
        ActivityController<GPSActivity> controller = openBusLocation("par101", "par@101");
        try {
            assertTrue(TestSupport.waitFor(() -> "Gps Id Not Available".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(controller.get().isFinishing());
        } finally {
            controller.destroy();
        }
    }

    /** Logs in and opens the bus tile's screen, polling the locate address of the stub server. */
    private static ActivityController<GPSActivity> openBusLocation(String user, String password) throws Exception {
        Config.GPS_Locate_Api = TestSupport.server().base() + "api/locate?device_id=%s&api_token=%s";
        Activity home = TestSupport.login(user, password);
        home.findViewById(R.id.viewBusLocation).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(GPSActivity.class, intent).setup();
    }

    /** CameraUpdateFactory and BitmapDescriptorFactory get their delegate from Play services: a fake one. */
    private static void installFakeFactories() throws Exception {
        for (Class<?> factory : new Class<?>[] {CameraUpdateFactory.class, BitmapDescriptorFactory.class})
            for (Method m : factory.getMethods())
                if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == void.class && m.getParameterCount() == 1
                        && m.getParameterTypes()[0].isInterface())
                    m.invoke(null, fake(m.getParameterTypes()[0], new ArrayList<>()));
    }

    /** An interface whose calls do nothing (the camera stays at zoom 15); what addMarker is given is kept in markers. */
    private static Object fake(Class<?> type, List<Object> markers) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, m, args) -> {
            if (m.getName().equals("addMarker"))
                markers.add(args[0]);
            Class<?> r = m.getReturnType();
            if (m.getName().equals("equals"))
                return self == args[0];
            if (m.getName().equals("hashCode"))
                return System.identityHashCode(self);
            if (r.isInterface())
                return fake(r, markers);
            if (r == boolean.class)
                return false;
            if (r == int.class)
                return 0;
            if (r == float.class)
                return 0f;
            if (r == long.class)
                return 0L;
            if (r == double.class)
                return 0d;
            if (r == CameraPosition.class)
                return new CameraPosition(new LatLng(0, 0), 15, 0, 0);
            return r == String.class ? "fake" : null;
        });
    }
}
