/*
 * Shows one assignment's detail screen: text fields from the activity-scoped view model, a
 * three-column grid of "before" media, and buttons to dial, open a navigation app, capture or pick
 * media, and start the report-values flow. Camera and photo-picker media follow the same path: on
 * the thread pool a row is inserted in the media table, the image and video flags of the form
 * status are set and saved, and an upload is started, while the URI is added to the grid list on
 * the main thread. Camera capture needs the CAMERA permission; without it a disclosure dialog
 * leads to the permission request, and a grant reopens the media-type chooser. The capture target
 * URI is kept in a field and in the saved state, because the result arrives only after the camera
 * app returns.
 */
package com.evtalix.erp.Assignments.Infrastructure;

import static android.app.Activity.RESULT_OK;
import static com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP.AppDB;
import static com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP.getMimeType;
import static com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP.isInternetAvailable;
import static com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP.threadPoolExecutor;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentDetailEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.MediaInternalStorageEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesFormEntity;
import com.evtalix.erp.MainActivity;
import com.evtalix.erp.MainActivityViewModel;
import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Domain.AssignmentStateFlags;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.AppSnackbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

public class AssignmentDetailsFragment extends Fragment {

    private static final String TAG ="AssignmentDetailsFragment" ;
    /**
     * Set by fireProperAction just before the capture intent is launched, read in the capture
     * result callback, and restored in onCreate after recreation.
     */
    private Uri cameraPhotoUri;
    /**
     * Assignment key read from the view model in onCreate; it is used for the detail request, the
     * media query, generated file names and every inserted media row.
     */
    private int idot;
    private AlertDialog cameraProminentDisclosureDialog;
    /**
     * The builder is kept rather than a built dialog, so each show() call on it creates and shows
     * a fresh chooser dialog.
     */
    private AlertDialog.Builder pickPhotoOrVideoDialog;
    /**
     * Filled by the detail observer; a value of 0 in either coordinate makes both map helpers
     * refuse to navigate.
     */
    private double latitud;
    private double longitud;
    private MainActivityViewModel mainActivityViewModel;
    private AppSnackbar snackbar;
    private AlertDialog reportValuesDialog;
    private AlertDialog hasBudgetDialog;
    private ScrollView scrollview_details;
    private GalleryRecyclerviewAdapter adapter;
    private RecyclerView recyclerView ;
    /**
     * Passed to the multi-select photo picker contract as its selection cap.
     */
    public static final int MAX_NUM_OF_MEDIA_ITEMS_SELECTED_FROM_GALLERY=10;
    public static final int MAX_VIDEO_RECORDING_TIME_IN_SEC=60;
    /**
     * Converted to bytes for the size extra: 250 * 1024 * 1024 = 262,144,000.
     */
    public static final int MAX_VIDEO_SIZE_IN_MB=250;
    /**
     * Backing list of the gallery grid; it is saved with the instance state, replaced from saved
     * state in onCreate, and then cleared and refilled from the database in onViewCreated.
     */
    ArrayList<Uri> dataset = new ArrayList<>();

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("dataset", dataset);
        // The camera app may outlive this fragment; its result is read from this URI.
        outState.putParcelable("cameraPhotoUri", cameraPhotoUri);
        // The view may not exist yet when state is saved; the position is stored as a float and
        // cast back to int in onViewCreated.
        if (scrollview_details!=null)
            outState.putFloat("scrollY",scrollview_details.getScrollY());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set geofences if they were not added yet
        threadPoolExecutor.execute(()->{
            var geofences_added=AppDB.appConfigDao().geofencesAdded();
            if (!geofences_added){
                ((MainActivity)requireActivity()).setGeofences();
            }
        });
        // Restoring happens before any view exists; the adapter built later in onViewCreated is
        // given this restored list.
        if (savedInstanceState!=null){
            dataset = savedInstanceState.getParcelableArrayList("dataset");
            cameraPhotoUri = savedInstanceState.getParcelable("cameraPhotoUri");
        }
        // listen for network connection to manage connection errors appropiately
        isInternetAvailable.observe(this,internetConnectionObserver);
        mainActivityViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);

        // idot must be set here, before the detail request and before onViewCreated queries media
        // with it.
        idot=mainActivityViewModel.getIdot();
        mainActivityViewModel.getOtDetail(idot);
        mainActivityViewModel.getReportFormStatus();
        // mark the assignment as in progress
        mainActivityViewModel.updateAssignmentState(AssignmentStateFlags.VIEWED);
        snackbar=mainActivityViewModel.getSnackbar();

        // Built once and reused: accept starts the permission request, the neutral button opens
        // the privacy page and reshows this dialog on return, and reject shows an error snackbar.
        cameraProminentDisclosureDialog = new AlertDialog.Builder(requireContext())
                .setCancelable(true)
                .setView(R.layout.prominent_disclosure_dialog_camera)
                .setNeutralButton(R.string.view_privacy_policy,neutralListener)
                .setPositiveButton(R.string.button_accept,positiveListener)
                .setNegativeButton(R.string.button_reject, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    snackbar.show(getString(R.string.camera_permission_denied_msg),AppSnackbar.ERR,Snackbar.LENGTH_LONG);
                }).create();

        pickPhotoOrVideoDialog = new AlertDialog.Builder(requireActivity());
        pickPhotoOrVideoDialog.setCancelable(true);
        pickPhotoOrVideoDialog.setTitle(getString(R.string.select_video_or_photo))
               .setItems(R.array.camera_media_type, (dialog, which) -> {
                   if(which == 1){
                       Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                       intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,MAX_VIDEO_SIZE_IN_MB*1024L*1024L);
                       intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,MAX_VIDEO_RECORDING_TIME_IN_SEC);
                       fireProperAction(intent);
                   }
                   else {
                       Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                       fireProperAction(intent);
                   }
              });
        // The returned dialog is discarded; the dialog is shown later through the builder's
        // show().
        pickPhotoOrVideoDialog.create();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_assignment_details, container, false);

        Toolbar toolbar = view.findViewById(R.id.myToolbar);
        // display the title of this fragment
        mainActivityViewModel.getAssignmentsFragmentTitle().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String title) {
                toolbar.setTitle(title);
            }
        });
        // fill in variables with OT detail data
        mainActivityViewModel.getOTdetailToObserve().observe(getViewLifecycleOwner(), new Observer<AssignmentDetailEntity>() {
            @Override
            public void onChanged(AssignmentDetailEntity detail) {
                // nothing to show while no detail is available
                if (detail == null)
                    return;
                //getting View references
                TextView nombre_cliente = view.findViewById(R.id.assignment_detail_nombre_cliente);
                TextView rubro = view.findViewById(R.id.assignment_detail_rubro);
                TextView especialidad = view.findViewById(R.id.assignment_detail_especialidad);
                TextView fecha = view.findViewById(R.id.assignment_detail_fecha);
                TextView hora = view.findViewById(R.id.assignment_detail_hora);
                TextView encargado = view.findViewById(R.id.encargado_name);
                TextView note = view.findViewById(R.id.note_text);
                TextView direccion = view.findViewById(R.id.direccion_name);
                //setting view text
                nombre_cliente.setText(detail.cliente);
                rubro.setText(detail.rubro);
                especialidad.setText(detail.especialidad);
                fecha.setText(detail.fecha);
                hora.setText(detail.hora);
                encargado.setText(detail.encargado);
                note.setText(detail.nota);
                direccion.setText(detail.direccion);
                // Coordinates are only stored here, not displayed; the map helpers build their
                // navigation URIs from them.
                latitud = detail.latitud;
                longitud = detail.longitud;
            }
        });

        // scrollview variable to remember the scrolling position on rotation
        scrollview_details = view.findViewById(R.id.scrollview_details);

        // button to dial
        Button button_call = view.findViewById(R.id.button_call);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself, so no call permission is needed; resolveActivity avoids a crash on devices
        // without a dialer.
        button_call.setOnClickListener(btnView ->{
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:555000000"));
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                requireContext().startActivity(intent);
            } else{
                Toast.makeText(requireContext(), R.string.cant_open_calls_app,Toast.LENGTH_SHORT).show();
            }
        });

        // button to open the Map app
        Button button_direccion = view.findViewById(R.id.button_direccion);
        // Opens an app chooser dialog whose choice leads to waze_app_selected or
        // google_maps_selected.
        button_direccion.setOnClickListener(viewOnMapClickListener);

        // button to open camera
        ConstraintLayout pick_from_camera = view.findViewById(R.id.pick_from_camera);
        pick_from_camera.setOnClickListener(onCameraButtonClickListener);

        // button to open the Gallery
        ConstraintLayout pick_from_gallery = view.findViewById(R.id.pick_from_gallery);
        // The picked URIs are handled by the pickImageAndVideoFromGallery callback, which stores
        // and uploads them.
        pick_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch the photo picker and let the user choose images and videos.
                pickImageAndVideoFromGallery.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                        .build());
            }
        });
        // report values dialogs
        reportValuesDialog = new AlertDialog.Builder(requireContext())
                .setCancelable(true)
                .setTitle(R.string.report_service_values)
                .setPositiveButton(R.string.si,(dialogInterface,i)->
                    NavHostFragment.findNavController(this).navigate(R.id.action_ordenes_detalle_to_add_budget))
                .setNeutralButton(R.string.no,(dialogInterface,i)->
                        NavHostFragment.findNavController(this).navigate(R.id.action_ordenes_detalle_to_report_values))
                .create();
        hasBudgetDialog=new AlertDialog.Builder(requireContext())
                .setCancelable(true)
                .setTitle(R.string.reporte)
                .setNeutralButton(R.string.ok,(dialogInterface, i)->
                        NavHostFragment.findNavController(this).navigate(R.id.action_ordenes_detalle_to_report_values))
                .create();

        // report values btn setup
        Button add_report_values = view.findViewById(R.id.add_report_values);
        // The dialog routes "yes" to the add-budget screen and "no" (the neutral button) to the
        // report-values screen.
        add_report_values.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // encendemos el dialogo de presupuesto
                reportValuesDialog.show();
            }
        });
        /**The add values to report button is only enabled when
         * at least one image and one video are available*/
        mainActivityViewModel.getReportValuesButtonState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean has_image_and_video) {
                // Enabled only when the view model reports both an image and a video.
                if(has_image_and_video) {
                    add_report_values.setEnabled(true);
                }
                else {
                    add_report_values.setEnabled(false);
                }
            }
        });

        // This observer and the one above both set the same button, so whichever LiveData emits
        // last decides its state; here both "before" flags must be true.
        mainActivityViewModel.getReportFormStatus().observe(getViewLifecycleOwner(), new Observer<ReportValuesFormEntity>() {
            @Override
            public void onChanged(ReportValuesFormEntity formStatus) {

                // A missing form status leaves the button as the other observer set it.
                if(formStatus==null){return;}
                /** If the report already has an image and a video before,
                 * enable button to add values to report*/
                if(formStatus.has_image_before && formStatus.has_video_before){
                    add_report_values.setEnabled(true);
                }
                else {
                    add_report_values.setEnabled(false);
                }
            }
        });


        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(),3);
        recyclerView = view.findViewById(R.id.recyclerview_gallery_before);
        recyclerView.setLayoutManager(layoutManager);
        // The grid is refreshed by changing dataset in place and calling notifyDataSetChanged, so
        // dataset is not reassigned from here on.
        adapter = new GalleryRecyclerviewAdapter(dataset,requireContext());
        recyclerView.setAdapter(adapter);

        // run database query and make DB results viewable in the recyclerview
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Queried on the thread pool, since Room rejects main-thread queries by default.
                // Only OT_BEFORE rows are kept: three rows for this idot, two of them "before",
                // give two grid items.
                List<MediaInternalStorageEntity> medias=AppEvtalixERP.AppDB.mediaInternalStorageDao().getByIdot(idot);
                ArrayList<Uri> stored = new ArrayList<>();
                medias.forEach(new Consumer<MediaInternalStorageEntity>() {
                    @Override
                    public void accept(MediaInternalStorageEntity mediaForm) {
                        // only media taken before the service
                        if(mediaForm.directory_type==MediaInternalStorageEntity.OT_BEFORE) {
                            stored.add(Uri.parse(mediaForm.uri));
                        }
                    }});
                    // The adapter reads dataset on the main thread, so it is changed and notified
                    // there. Clear, then refill from the database, so stored rows replace whatever
                    // was restored from the saved state.
                    new Handler(Looper.getMainLooper()).post(new Runnable(){
                        @Override
                        public void run() {
                            dataset.clear();
                            dataset.addAll(stored);
                            adapter.notifyDataSetChanged();
                    }});
                }
        });
        if (savedInstanceState!=null){
            // Restores the scroll position saved in onSaveInstanceState; the float is cast back to
            // int.
            scrollview_details.setScrollY((int)savedInstanceState.getFloat("scrollY"));
        }
    }

    /*
    * Callbacks
    * */

    private final Observer<? super Boolean> internetConnectionObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean internetAvailable) {
            // The observer can fire before the snackbar field is assigned, so nothing is done
            // until it exists.
            if (snackbar !=null){
                // When the connection returns, any snackbar that is showing is dismissed,
                // including one not about connectivity; when the connection is lost, the
                // indefinite alert is shown only if no snackbar is up, so repeated false values do
                // not stack alerts.
                if (internetAvailable){
                    if(snackbar.getSnackbar().isShown()) {
                        snackbar.getSnackbar().dismiss();
                    }
                } else {
                    if (!snackbar.getSnackbar().isShown()) {
                        snackbar.show(getString(R.string.without_internet), AppSnackbar.ALERT, Snackbar.LENGTH_INDEFINITE);
                    }
                }
            }
            
        };
    };

    private final View.OnClickListener viewOnMapClickListener = view ->{
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.select_app)).setItems(R.array.map_apps, (dialog, which) -> {
            // Index 1 of map_apps opens the Waze helper and any other index opens the Google Maps
            // helper.
            if(which==1) {
                waze_app_selected();
            } else {
                google_maps_selected();
            }
        });
        builder.create();
        builder.show();
    };

    private final View.OnClickListener onCameraButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No permission check happens here; it runs in fireProperAction once the user picks
            // photo or video.
            pickPhotoOrVideoDialog.show();
        }
    };

    final public ActivityResultLauncher<String> requestCameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // Registered as a field initializer, since result launchers must be registered
                // before the fragment starts; a grant reopens the chooser so the user can pick a
                // media type again.
                if (isGranted) {
                    pickPhotoOrVideoDialog.show();
                } else {
                    Toast.makeText(requireContext(),R.string.camera_permission_denied_msg,Toast.LENGTH_SHORT).show();
                }
            });

    public ActivityResultLauncher<Intent> openCaptureImageActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Any result other than RESULT_OK, such as a cancelled capture, only shows a
                    // toast and stores nothing.
                    if (result.getResultCode() == RESULT_OK) {
                        threadPoolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                //insert in media database table
                                MediaInternalStorageEntity entity = new MediaInternalStorageEntity();
                                entity.idot = idot;
                                // Same "before" bucket that onViewCreated filters on.
                                entity.directory_type = MediaInternalStorageEntity.OT_BEFORE;
                                entity.uri = cameraPhotoUri.toString();
                                AppDB.mediaInternalStorageDao().insert(entity);

                                // mark that we have a least 1 IMAGE and 1 VIDEO, this is used for enabling and disabling btn_add_report_values.
                                if(getMimeType(cameraPhotoUri,requireContext()).contains("image")){
                                    mainActivityViewModel.formStatus.has_image_before=true;
                                }
                                if(getMimeType(cameraPhotoUri,requireContext()).contains("video")){
                                    mainActivityViewModel.formStatus.has_video_before=true;
                                }
                                // Saves the updated flags, which drive the two observers that
                                // enable the report-values button.
                                mainActivityViewModel.updateFormStatus();

                                // upload the file
                                mainActivityViewModel.uploadFile(requireContext());
                                    }
                                });
                        // This runs on the main thread right away, independent of the database
                        // insert still running on the pool.
                        dataset.add(cameraPhotoUri);
                        adapter.notifyDataSetChanged();
                    }
                else{
                    Toast.makeText(requireContext(), R.string.no_media_obtained,Toast.LENGTH_SHORT).show();
                      }
                }
            });

    /**
     * Accepting the disclosure opens the system CAMERA permission prompt; its result goes to
     * requestCameraPermissionLauncher.
     */
    private final DialogInterface.OnClickListener positiveListener = (dialogInterface, i) -> {
        requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA);
    };

    private final DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The policy page opens only if some app can handle the view intent; otherwise an
            // error snackbar is shown.
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.erp-vendor.example/politica-privacidad.html"));
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                webActivityResultLauncher.launch(intent);
            } else{
                snackbar.show(getString(R.string.error_opening_web_page_msg),AppSnackbar.ERR,Snackbar.LENGTH_LONG);
            }
        }
    };
    ActivityResultLauncher<Intent> webActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The disclosure is shown again whatever the result, so the user can still
                    // accept or reject after reading the page.
                    cameraProminentDisclosureDialog.show();
                  }
                });
    /** Android photo picker supporting multiple image and video selection.
     * Picked media is stored and uploaded the same way as camera media.
    * */

    ActivityResultLauncher<PickVisualMediaRequest> pickImageAndVideoFromGallery =
            registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(MAX_NUM_OF_MEDIA_ITEMS_SELECTED_FROM_GALLERY), uris -> {
                // An empty list means the picker was closed without a selection.
                if (!uris.isEmpty()) {
                    threadPoolExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < uris.size(); i++) {
                                // On API 30 and up, a persistable read grant is taken so the URIs
                                // stored in the table stay readable after the app restarts.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                                    requireContext().getContentResolver().takePersistableUriPermission(uris.get(i), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }

                                MediaInternalStorageEntity entity = new MediaInternalStorageEntity();
                                entity.idot = idot;
                                entity.directory_type = MediaInternalStorageEntity.OT_BEFORE;
                                entity.uri = uris.get(i).toString();
                                // One row per picked item, all in the "before" bucket, like camera
                                // captures.
                                AppDB.mediaInternalStorageDao().insert(entity);

                                // mark that we have a least 1 IMAGE and 1 VIDEO, this is used for enabling and disabling btn_add_report_values.
                                String mimeType = getMimeType(uris.get(i),requireContext());
                                // The row is already inserted when the MIME type turns out to be
                                // null; a toast is then posted to the main thread, because this
                                // loop runs on the pool.
                                if(mimeType!=null) {
                                    if (mimeType.contains("image")) {
                                        mainActivityViewModel.formStatus.has_image_before = true;

                                    }
                                    if (mimeType.contains("video")) {
                                        mainActivityViewModel.formStatus.has_video_before = true;
                                    }
                                }
                                else {
                                    new Handler(Looper.getMainLooper()).post(() ->
                                            Toast.makeText(requireContext(),R.string.media_files_deleted,Toast.LENGTH_LONG).show());
                                }
                            }

                            // Saved and uploaded once after the whole batch, not once per item.
                            mainActivityViewModel.updateFormStatus();
                            mainActivityViewModel.uploadFile(requireContext());

                            /** re-draw recyclerview with new data items*/
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The grid's list is changed on the main thread, where the
                                    // adapter reads it.
                                    dataset.addAll(uris);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }});
                }
                else {
                    // Cancelled picker: a toast only, nothing is stored.
                    Toast.makeText(requireContext(), R.string.no_photo_obtained,Toast.LENGTH_SHORT).show();
                }
             });



    /*
    * Auxiliary methods
    * */
    private void google_maps_selected()
    {
        // A 0 in either coordinate, which is also the value before any detail arrives, is treated
        // as no location.
        if(latitud==0 || longitud==0){
            Toast.makeText(requireContext(), getString(R.string.cant_open_gmaps),Toast.LENGTH_SHORT).show();
            return;
        }

        // desencadena que se abra google maps con navegación a la ubicación
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+latitud+","+longitud);
        // With latitud -33.45 and longitud -70.66 the URI is "google.navigation:q=-33.45,-70.66",
        // which asks for turn-by-turn navigation to that point.
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Any handler of the URI passes this check; the package is pinned only afterwards, just
        // before the intent is started.
        if (mapIntent.resolveActivity(requireContext().getPackageManager()) != null) {
            mapIntent.setPackage("com.google.android.apps.maps");
            requireContext().startActivity(mapIntent);
        } else{
            Toast.makeText(requireContext(), getString(R.string.cant_open_gmaps),Toast.LENGTH_SHORT).show();
        }
    }

    private void waze_app_selected()
    {
        // Same missing-location rule as the Google Maps helper.
        if(latitud==0 || longitud==0){
            Toast.makeText(requireContext(), getString(R.string.cant_open_waze),Toast.LENGTH_SHORT).show();
            return;
        }

        var waze_url="waze://?ll="+latitud+","+longitud+"&navigate=yes";
        Intent intentWaze = new Intent(Intent.ACTION_VIEW,Uri.parse(waze_url));
        // As in the Google Maps helper, the check is done before the package is pinned.
        if (intentWaze.resolveActivity(requireContext().getPackageManager()) != null) {
            intentWaze.setPackage("com.waze");
            requireContext().startActivity(intentWaze);
        } else {
            Toast.makeText(requireContext(), getString(R.string.cant_open_waze),Toast.LENGTH_SHORT).show();
        }
    }

    private void fireProperAction(Intent intent){
        // For this app's own process this reports whether CAMERA is granted.
        int cameraPermission = requireContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA);

        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            String imageFileName;

            // Names take the form media_<idot>_<stamp>, where the stamp has second precision; with
            // idot 42 a photo is media_42_ followed by the 15-character stamp and .jpg.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // Any action other than image capture, meaning the video action here, gets an .mp4
            // name.
            if(intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)){
                imageFileName = "media_"+idot+"_"+timeStamp + ".jpg";
            }
            else {
                imageFileName = "media_"+idot+"_"+timeStamp + ".mp4";
            }
            // The file lives under the app's internal files directory, in the Pictures subfolder
            // for "before" media.
            File directory= new File(requireContext().getFilesDir(), Environment.DIRECTORY_PICTURES+"/"+MediaInternalStorageEntity.OT_BEFORE_DIR_NAME);
            File file=new File(directory,imageFileName);
            // The directory has to exist before the camera app can write the file into it.
            if(!directory.exists()) {
                directory.mkdirs();
            }
            // The authority must match a FileProvider declared by the app, and the returned
            // content URI is what gets stored and shown once capture succeeds.
            cameraPhotoUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider",file);
            // The camera app writes straight to this URI; setFlags replaces any earlier flags with
            // the write grant it needs for that.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                openCaptureImageActivityResultLauncher.launch(intent);
            }
            else {
                Toast.makeText(requireContext(),R.string.cant_open_camera_app_msg,Toast.LENGTH_LONG).show();
            }
        }
        else{
            // Without the permission, the disclosure dialog comes first, and the capture has to be
            // started again after a grant.
            cameraProminentDisclosureDialog.show();
        }
    }
}
