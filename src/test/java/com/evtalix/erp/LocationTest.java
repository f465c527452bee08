/*
 * Robolectric tests of location tracking: the disclosure and permission flow that starts the
 * foreground tracker, fixes sent online or stored offline and later uploaded by WorkManager,
 * geofences registered from finished orders, broadcast-driven geofence notifications, and the map.
 * grant sets permissions through the shadow context, and feed simulates a GPS fix. network calls
 * each registered network callback directly to fake gaining or losing a validated network.
 * transition sends the geofence receiver's broadcast. Geofence registration and map circles are
 * read from GeofencingClient.registered and the map's circles list.
 */
package com.evtalix.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.evtalix.erp.LocationTracker.Infrastructure.GeofenceBroadcastReceiver;
import com.evtalix.erp.LocationTracker.Infrastructure.LocationTrackerService;
import com.evtalix.erp.LocationTracker.Infrastructure.MapsActivity;
import com.evtalix.erp.LocationTracker.Infrastructure.SendLocationDataToServer;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceEntity;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceNotificationEntity;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.UserLocationEntity;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

public class LocationTest extends AppTestBase {

    private void grant(String... permissions) {
        shadowOf(context).grantPermissions(permissions);
    }

    private void feed(double latitude, double longitude) {
        // Wall time and elapsed-realtime nanos are both set to now, so the fix carries a current
        // timestamp in both clock bases.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    private void network(boolean validated) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // The capabilities always carry VALIDATED; on validated=false they go unused, and onLost
        // is called instead.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (validated) {
                callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), capabilities);
            } else {
                callback.onLost(connectivity.getActiveNetwork());
            }
        }
        // An always-true condition, so the call only serves to let queued work run the way waitFor
        // does between checks.
        waitFor(() -> true);
    }

    @Test
    public void permissionFlowFromTheDisclosureStartsTheTrackerInTheForeground() throws Exception {
        MainActivity main = OrdersTest.ordersList(this);
        OrdersTest.row(main, "101").performClick();
        // Tapping an order first shows the prominent disclosure, before any permission is
        // requested.
        waitFor(() -> MainActivity.prominentDisclosureDialog.isShowing());
        MainActivity.prominentDisclosureDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForPool();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Fine location is asked for first and coarse second; background location is not part of
        // this request.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[1]);
        grant(asked);
        // The grant is made on the shadow and the result is delivered by hand, since the request
        // never produces a real callback here.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, new int[]{0, 0});
        waitForPool();

        // The granted result makes the activity start the tracker service, which is then built
        // from that exact intent.
        Intent tracker = shadowOf(context).getNextStartedService();
        assertEquals(LocationTrackerService.class.getName(), tracker.getComponent().getClassName());
        LocationTrackerService service = Robolectric.buildService(LocationTrackerService.class, tracker).create().startCommand(0, 1).get();
        // Starting the command puts the service in the foreground with notification id 1.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        // After the foreground start, the background location disclosure is shown next.
        assertTrue(MainActivity.backgroundLocationDisclosureDialog.isShowing());
    }

    @Test
    public void fixesGoToTheServerOnlineAndAreStoredThenSentOffline() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        loggedIn();
        ServiceController<LocationTrackerService> tracker = Robolectric.buildService(LocationTrackerService.class).create().startCommand(0, 1);
        network(true);
        // Online, the fix is posted straight to the server with the user's RUT and coordinates.
        feed(-33.4372, -70.6506);
        waitFor(() -> server.ubicaciones.size() == 1);
        assertEquals(RUT, server.ubicaciones.get(0).getString("rut"));
        assertEquals(-33.4372, server.ubicaciones.get(0).getDouble("latitud"), 1e-9);

        network(false);
        feed(-33.45, -70.66);
        // Offline, the fix is stored as unsent instead, and the server count stays at one.
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.userLocationDao().getAllNotSent()).size() == 1);
        assertEquals(1, server.ubicaciones.size());

        network(true);
        WorkManager workManager = WorkManager.getInstance(context);
        // Upload work is tagged with the worker class's full name, so it is looked up by that tag.
        String tag = SendLocationDataToServer.class.getName();
        // Regaining the network enqueues the upload, but it waits on constraints until the test
        // driver marks them met for each enqueued item.
        waitFor(() -> onPool(() -> workManager.getWorkInfosByTag(tag).get()).stream().anyMatch(info -> info.getState() == WorkInfo.State.ENQUEUED));
        for (WorkInfo info : onPool(() -> workManager.getWorkInfosByTag(tag).get())) {
            onPool(() -> {
                WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(info.getId());
                return null;
            });
        }
        // The upload marks the stored fix as sent rather than deleting it.
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.userLocationDao().getAllNotSent()).isEmpty());
        UserLocationEntity stored = onPool(() -> AppEvtalixERP.AppDB.userLocationDao().getAll()).get(0);
        assertTrue(stored.sent);
        JSONObject sent = server.ubicaciones.get(server.ubicaciones.size() - 1);
        // The uploaded timestamp is the stored row's created_at, not the time of upload.
        assertEquals(stored.created_at, sent.getLong("timestamp"));
        assertEquals(-33.45, sent.getDouble("latitud"), 1e-9);

        // cleaning the table takes unsent fixes too
        network(false);
        feed(-33.46, -70.67);
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.userLocationDao().getAllNotSent()).size() == 1);
        onPool(() -> {
            // cleanTable removes every row, including fixes never sent.
            AppEvtalixERP.AppDB.userLocationDao().cleanTable();
            return null;
        });
        assertTrue(onPool(() -> AppEvtalixERP.AppDB.userLocationDao().getAll()).isEmpty());

        // the stopped tracker leaves no network callback behind
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The count is taken while the tracker runs, so destroying it must remove exactly its one
        // callback.
        int callbacks = shadowOf(connectivity).getNetworkCallbacks().size();
        tracker.destroy();
        assertEquals(callbacks - 1, shadowOf(connectivity).getNetworkCallbacks().size());
    }

    @Test
    public void finishedOrdersBecomeRegisteredGeofences() throws Exception {
        // Background location is granted as well as fine and coarse, since these geofences are
        // registered at start-up.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        loggedIn();
        startMain(Intent.ACTION_MAIN);
        // The app config flag is set once the geofences are added, so it marks the end of the
        // asynchronous setup.
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.appConfigDao().geofencesAdded()));
        List<GeofenceEntity> stored = onPool(() -> AppEvtalixERP.AppDB.geofenceDao().getAllGeofences());
        assertEquals(4, stored.size());
        assertEquals(-33.5226, stored.get(3).latitude, 1e-9);
        // Each of the four stored geofences gives two registrations, outer and inner, so eight in
        // all.
        assertEquals(8, GeofencingClient.registered.size());
        for (int i = 0; i < 4; i++) {
            // Registration ids end in the stored list's index, pairing geofence i with stored row
            // i.
            Geofence outer = GeofencingClient.registered.get("evtalix_outer_geofence_" + i);
            Geofence inner = GeofencingClient.registered.get("evtalix_inner_geofence_" + i);
            // Outer circles have a radius of 200 and inner ones 50.
            assertEquals(200, outer.getRadius(), 0);
            assertEquals(50, inner.getRadius(), 0);
            assertEquals(stored.get(i).latitude, inner.getLatitude(), 1e-9);
            assertEquals(stored.get(i).longitude, outer.getLongitude(), 1e-9);
        }
    }

    private void transition(int transition, String id) {
        // An explicit intent to the receiver with its action, the transition type and an array of
        // geofence ids, as the receiver reads them.
        context.sendBroadcast(new Intent(context, GeofenceBroadcastReceiver.class)
                .setAction("com.evtalix.erp.GEOFENCE_BROADCAST_RECEIVER")
                .putExtra("transition", transition)
                .putExtra("geofence_ids", new String[]{id}));
        waitForPool();
    }

    @Test
    public void geofenceEnterOpensAPendingNotificationAndExitClosesIt() throws Exception {
        String id = "evtalix_outer_geofence_1";
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, id);
        int open = onPool(() -> AppEvtalixERP.AppDB.geofenceNotificationDao().getNotificationID(id));
        // Entering opens a notification row, and a non-zero id means one is open for this
        // geofence.
        assertNotEquals(0, open);
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, id);
        // A second enter on the same geofence keeps the same open row instead of creating another.
        assertEquals(open, onPool(() -> AppEvtalixERP.AppDB.geofenceNotificationDao().getNotificationID(id)).intValue());
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(AppEvtalixERP.GEOFENCE_CHANNEL_ID, posted.get(0).getChannelId());

        transition(Geofence.GEOFENCE_TRANSITION_EXIT, id);
        // Exit stamps an end time no earlier than the start on the open row.
        GeofenceNotificationEntity closed = onPool(() -> AppEvtalixERP.AppDB.geofenceNotificationDao().getNotificationById(open));
        assertTrue(closed.termino >= closed.inicio && closed.termino > 0);
        // After exit, the lookup by geofence id returns 0 again, meaning none is open.
        assertEquals(0, onPool(() -> AppEvtalixERP.AppDB.geofenceNotificationDao().getNotificationID(id)).intValue());
    }

    @Test
    public void mapDrawsTheGeofencesStoresTheServersAndFollowsTheUser() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        loggedIn();
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        // Eight circles are four geofences drawn at two radii, and they are added once the map is
        // ready.
        waitFor(() -> map[0] != null && map[0].circles.size() == 8);
        // The first circle is centred on the first built-in geofence in
        // MapsActivity.testGeofences.
        assertEquals(MapsActivity.testGeofences[0][0], map[0].circles.get(0).getCenter().latitude, 0);
        // The last circle is the outer ring of the fourth geofence (latitude -33.5226), also seen
        // as stored row 3 in the registration test.
        assertEquals(-33.5226, map[0].circles.get(7).getCenter().latitude, 1e-9);
        assertEquals(MapsActivity.OUTER_GEOFENCE_RADIUS, map[0].circles.get(7).getRadius(), 0);
        // The map screen also stores the server's four geofences.
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.geofenceDao().getAllGeofences()).size() == 4);

        feed(-33.44, -70.65);
        waitFor(() -> map[0].getCameraPosition() != null);
        // A new fix moves the camera to centre on it at zoom 15.
        assertEquals(-33.44, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(15, map[0].getCameraPosition().zoom, 0);
    }
}
