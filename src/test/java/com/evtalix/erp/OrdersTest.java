/*
 * Robolectric tests for work orders, run through the main activity against the test server. They
 * cover loading the list and dropping stored orders the server no longer has, refresh, row colours
 * by state and the detail screen. They also cover the location disclosure, the navigation-app
 * chooser, the Play services dialog, and before-media taken from the camera and the gallery. That
 * media is stored, shown, kept across activity recreation and uploaded by WorkManager jobs. The
 * static helpers take the running test as a parameter, so they can set up an order screen for any
 * AppTestBase test.
 */
package com.evtalix.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.evtalix.erp.Assignments.Infrastructure.AssignmentDetailsFragment;
import com.evtalix.erp.Assignments.Infrastructure.AssignmentsFragment;
import com.evtalix.erp.Assignments.Infrastructure.UploadFileWorker;
import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.MediaInternalStorageEntity;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

public class OrdersTest extends AppTestBase {

    /**
     * Waits until a laid-out row shows the given order number, then returns that row. Only
     * attached child views are searched, so a row scrolled off screen is never found and the wait
     * keeps polling. The null return is reached only if the row disappears between the wait and
     * the second scan.
     */
    static View row(MainActivity main, String otNumber) {
        RecyclerView list = main.findViewById(R.id.assignments_recyclerview);
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows show the number as "OT N°", a newline, then the number, so "101" must match
                // "OT N°\n101" exactly.
                if (((TextView) list.getChildAt(i).findViewById(R.id.ot_number)).getText().toString().equals("OT N°\n" + otNumber)) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.ot_number)).getText().toString().equals("OT N°\n" + otNumber)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A logged-in launcher start, then the home's orders button. */
    static MainActivity ordersList(AppTestBase test) throws Exception {
        test.loggedIn();
        MainActivity main = test.startMain(Intent.ACTION_MAIN);
        // The orders button also triggers the first server load, which row() then waits for.
        main.findViewById(R.id.assignments_btn).performClick();
        assertTrue(shown(main) instanceof AssignmentsFragment);
        return main;
    }

    /** Taps the order with every location permission granted and returns its detail screen. */
    static MainActivity openOrder(AppTestBase test, String otNumber) throws Exception {
        MainActivity main = ordersList(test);
        // Granting all three location permissions first skips the prominent disclosure, which
        // withoutLocationPermissionTheDisclosureShows shows appearing when they are missing.
        shadowOf(test.context)
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        row(main, otNumber).performClick();
        waitFor(() -> shown(main) instanceof AssignmentDetailsFragment);
        return main;
    }

    /** Plays the phone's job scheduler: the network is there, so every pending upload runs. */
    static void runUploads(AppTestBase test) throws Exception {
        // Each pass re-reads the upload jobs and releases every ENQUEUED one by meeting its
        // constraints. Jobs enqueued after the first pass are picked up on later passes.
        WorkManager workManager = WorkManager.getInstance(test.context);
        waitFor(() -> {
            List<WorkInfo> uploads = onPool(() -> workManager.getWorkInfosByTag(UploadFileWorker.class.getName()).get());
            for (WorkInfo info : uploads) {
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    onPool(() -> {
                        WorkManagerTestInitHelper.getTestDriver(test.context).setAllConstraintsMet(info.getId());
                        return null;
                    });
                }
            }
            // Done only when at least one upload exists and all of them succeeded. An empty list
            // keeps it waiting, so it must be called after something was enqueued, and earlier
            // succeeded jobs still count.
            return !uploads.isEmpty() && uploads.stream().allMatch(info -> info.getState() == WorkInfo.State.SUCCEEDED);
        });
    }

    @Test
    public void launcherStartFillsTheOrdersFromTheServerAndDropsOnesGone() throws Exception {
        // Order 999 is stored before the launch and is not on the server, so the start must delete
        // it and leave just the server's two orders.
        onPool(() -> {
            AssignmentEntity stale = new AssignmentEntity();
            stale.id = 999;
            stale.name = "Orden cerrada en la oficina";
            AppEvtalixERP.AppDB.assignmentDao().insertAssignment(stale);
            return null;
        });
        MainActivity main = ordersList(this);
        List<AssignmentEntity> stored = onPool(() -> AppEvtalixERP.AppDB.assignmentDao().getAssignmentsList());
        assertEquals(2, stored.size());
        assertNull(onPool(() -> AppEvtalixERP.AppDB.assignmentDao().getAssignmentByIdot(999)));
        // The launch also stores the detail of order 101, not only the list row.
        assertEquals("Clínica Los Andes", onPool(() -> AppEvtalixERP.AppDB.assignmentDetailsDao().getAssignmentDetail(101)).cliente);
        assertEquals("Revisión tablero eléctrico", ((TextView) row(main, "102").findViewById(R.id.ot_title)).getText().toString());
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        MainActivity main = ordersList(this);
        row(main, "101");
        // Marking order 101 "terminada" on the server drops it from the list after the refresh,
        // leaving only 102.
        server.ordenes.getJSONObject(0).put("estado", "terminada");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_to_refresh);
        pullToRefresh(swipe);
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.assignments_recyclerview)).getAdapter().getItemCount() == 1);
        // The spinner must stop, not just the list change, since refresh ends separately from the
        // adapter update.
        waitFor(() -> !swipe.isRefreshing());
        assertEquals("OT N°\n102", ((TextView) row(main, "102").findViewById(R.id.ot_number)).getText().toString());
    }

    @Test
    public void listRowsShowEachState() throws Exception {
        MainActivity main = ordersList(this);
        // States are written straight to the database with no refresh; the list follows the stored
        // rows. By the assertions, 8 on 102 shows the budget-sent marker and 255 on 101 gives the
        // ready-to-send-report colour.
        onPool(() -> {
            AppEvtalixERP.AppDB.assignmentDao().updateAssignmentState(101, 255);
            AppEvtalixERP.AppDB.assignmentDao().updateAssignmentState(102, 8);
            return null;
        });
        waitFor(() -> row(main, "102").findViewById(R.id.budget_sent).getVisibility() == View.VISIBLE);
        // the row last bound as not viewed loses that colour
        assertEquals(context.getColor(R.color.white), rowColor(row(main, "102")));
        assertEquals(context.getColor(R.color.state_ready_to_send_report), rowColor(row(main, "101")));
        onPool(() -> {
            AppEvtalixERP.AppDB.assignmentDao().updateAssignmentState(101, 0);
            AppEvtalixERP.AppDB.assignmentDao().updateAssignmentState(102, 1);
            return null;
        });
        // State 0 brings back the not-viewed colour on 101, while 1 on 102 hides the marker and
        // leaves it white.
        waitFor(() -> rowColor(row(main, "101")) == context.getColor(R.color.state_not_viewed));
        assertEquals(View.GONE, row(main, "102").findViewById(R.id.budget_sent).getVisibility());
        assertEquals(context.getColor(R.color.white), rowColor(row(main, "102")));
    }

    /**
     * Reads the fill colour from layer 0 of the row's ripple background, which must be a gradient
     * drawable; any other background type throws ClassCastException here.
     */
    private static int rowColor(View row) {
        return ((GradientDrawable) ((RippleDrawable) row.getBackground()).getDrawable(0)).getColor().getDefaultColor();
    }

    @Test
    public void tappingAnOrderOpensItsDetailAndMarksItViewed() throws Exception {
        MainActivity main = openOrder(this, "101");
        // The detail is filled asynchronously, so the client name is awaited before the other
        // fields are read.
        waitFor(() -> "Clínica Los Andes".contentEquals(((TextView) main.findViewById(R.id.assignment_detail_nombre_cliente)).getText()));
        assertEquals("Pedro Rojas", ((TextView) main.findViewById(R.id.encargado_name)).getText().toString());
        assertEquals("Av. Providencia 1234, Providencia", ((TextView) main.findViewById(R.id.direccion_name)).getText().toString());
        // Opening an order moves its stored state to 1, the value the list colours as viewed.
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.assignmentDao().getAssignmentByIdot(101)).state == 1);

        // No dialer is registered with the package manager, so the call button can only show its
        // toast.
        main.findViewById(R.id.button_call).performClick();
        assertEquals(context.getString(R.string.cant_open_calls_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLocationPermissionTheDisclosureShows() throws Exception {
        // No location permission is granted here, so tapping the row shows the disclosure dialog
        // and the list stays on screen.
        MainActivity main = ordersList(this);
        row(main, "101").performClick();
        waitFor(() -> MainActivity.prominentDisclosureDialog.isShowing());
        assertTrue(shown(main) instanceof AssignmentsFragment);
    }

    @Test
    public void mapButtonOffersTheAppsAndToastsWithoutCoordinates() throws Exception {
        // Registers an app for the exact navigation intent built from order 101's coordinates, so
        // the chooser offers it and the first entry can launch it.
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "MapsActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=-33.4263,-70.6167")), maps);
        MainActivity main = openOrder(this, "101");
        MainActivityViewModel model = new ViewModelProvider(main).get(MainActivityViewModel.class);
        // Baseline for the final check that reopening the list does not pile up loading observers.
        int loadingObservers = observers(model.getLoadingState());
        waitFor(() -> "Clínica Los Andes".contentEquals(((TextView) main.findViewById(R.id.assignment_detail_nombre_cliente)).getText()));
        main.findViewById(R.id.button_direccion).performClick();
        assertEquals("Google Maps", latestDialog().getListView().getAdapter().getItem(0));
        assertEquals("Waze", latestDialog().getListView().getAdapter().getItem(1));
        chooseItem(0);
        Intent navigation = shadowOf(context).getNextStartedActivity();
        assertEquals("google.navigation:q=-33.4263,-70.6167", navigation.getDataString());
        // The started intent is tied to the registered package, not left for the system to pick.
        assertEquals("com.google.android.apps.maps", navigation.getPackage());

        main.getOnBackPressedDispatcher().onBackPressed();
        // Order 102 is opened for the second pass, and the chooser's second entry there ends in
        // its toast because no app for it is registered.
        row(main, "102").performClick();
        waitFor(() -> shown(main) instanceof AssignmentDetailsFragment);
        // Lets the detail's background load finish before the address button is tapped.
        waitForPool();
        main.findViewById(R.id.button_direccion).performClick();
        chooseItem(1);
        assertEquals(context.getString(R.string.cant_open_waze), ShadowToast.getTextOfLatestToast());
        // the list's view was made again, and its observers went with the old one
        assertEquals(loadingObservers, observers(model.getLoadingState()));
    }

    @Test
    public void disabledPlayServicesShowTheirDialogAtStartAndOnAnOrder() throws Exception {
        // With the status set to SERVICE_DISABLED, reaching the list shows a dialog whose message
        // ends with that result code.
        GoogleApiAvailability.status = ConnectionResult.SERVICE_DISABLED;
        MainActivity main = ordersList(this);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Google Play services: " + ConnectionResult.SERVICE_DISABLED, shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        shadowOf(context)
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        row(main, "101").performClick();
        // A different dialog instance from the dismissed one must show, proving the order tap
        // checked Play services again and stayed on the list.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(main) instanceof AssignmentsFragment);
    }

    /** Takes a photo from the open detail: the phone's camera app writes it and is still open. */
    private ShadowActivity.IntentForResult takePhoto(MainActivity main) throws Exception {
        // Registers a camera app and grants CAMERA, then taps the camera button and picks the
        // first chooser entry. It writes a 4x4 JPEG where the output URI points, as a camera app
        // would. The result is not delivered, so each caller decides how it arrives.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.pick_from_camera).performClick();
        chooseItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is placed under Pictures/before with the URI's last path segment as its name,
        // so it lies where the app's output URI refers.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(context.getFilesDir(), "Pictures/before/" + photo.getLastPathSegment()));
        return capture;
    }

    @Test
    public void beforeMediaFromCameraAndGalleryIsStoredShownAndUploaded() throws Exception {
        MainActivity main = openOrder(this, "101");
        Intent capture = takePhoto(main).intent;
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        // Uploads the camera photo before the gallery step, so the second runUploads has one
        // finished job plus the new one.
        runUploads(this);

        File video = new File(context.getFilesDir(), "Pictures/before/media_101_galeria.mp4");
        // Three bytes, so the upload's size field can be checked as 3.
        Files.write(video.toPath(), new byte[]{5, 6, 7});
        Uri picked = FileProvider.getUriForFile(context, "com.evtalix.erp.fileprovider", video);
        main.findViewById(R.id.pick_from_gallery).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        // The picked file comes back as ClipData, the form a multi-select picker returns, rather
        // than as the intent's data URI.
        result.setClipData(ClipData.newRawUri("", picked));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);

        RecyclerView grid = main.findViewById(R.id.recyclerview_gallery_before);
        // Waits for both items in the before grid and for the report button to become enabled.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && main.findViewById(R.id.add_report_values).isEnabled());
        List<MediaInternalStorageEntity> media = onPool(() -> AppEvtalixERP.AppDB.mediaInternalStorageDao().getByIdot(101));
        assertEquals(2, media.size());
        // Rows come back in the order added: the camera photo first, the gallery video second.
        assertEquals(photo.toString(), media.get(0).uri);
        assertEquals(MediaInternalStorageEntity.OT_BEFORE, media.get(1).directory_type);

        runUploads(this);
        assertTrue(onPool(() -> AppEvtalixERP.AppDB.mediaInternalStorageDao().getByIdotNotSent(101)).isEmpty());
        assertEquals(2, server.uploads.size());
        // The second upload is the video: order 101, type "1", its file name and its 3-byte size.
        JSONObject upload = server.uploads.get(1);
        assertEquals("101", upload.getString("iidot"));
        assertEquals("1", upload.getString("tipo"));
        assertEquals("media_101_galeria.mp4", upload.getString("filename"));
        assertEquals(3, upload.getInt("size"));
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsMadeAgainIsKept() throws Exception {
        MainActivity main = openOrder(this, "101");
        ShadowActivity.IntentForResult capture = takePhoto(main);
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the phone turns while the camera app is open
        MainActivity again = mainController.recreate().get();
        waitFor(() -> shown(again) instanceof AssignmentDetailsFragment);
        again.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.mediaInternalStorageDao().getByIdot(101)).size() == 1);
        assertEquals(photo.toString(), onPool(() -> AppEvtalixERP.AppDB.mediaInternalStorageDao().getByIdot(101)).get(0).uri);
    }
}
