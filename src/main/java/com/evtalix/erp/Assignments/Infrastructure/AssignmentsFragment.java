package com.evtalix.erp.Assignments.Infrastructure;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentEntity;
import com.evtalix.erp.MainActivity;
import com.evtalix.erp.MainActivityViewModel;
import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.AppSnackbar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentsFragment extends Fragment {

    private static final String TAG = "AssignmentsFragment";

    private SwipeRefreshLayout swipeRefreshLayout;
    private AssignmentsListAdapter adapter;
    private RecyclerView recyclerView;
    private AppSnackbar snackbar;
    private MainActivityViewModel mainActivityViewModel;
    private MaterialCardView loading_cardview;
    private TextView text_without_new_orders;

    /**
     * Receives the result of the location-settings resolution dialog launched from
     * checkIfGpsIsEnabled. Only RESULT_OK continues to the permission check; a cancelled dialog
     * leaves the user on the list. Being a field initializer, it is registered before the fragment
     * starts, which registerForActivityResult requires.
     */
    private final ActivityResultLauncher<IntentSenderRequest> resolutionForResult = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    checkPermissionsToShowOtDetails();
                }
            });

    // Se encarga de lanzar una ventana por entre que pide el permiso de ubicación precisa (PRECISE LOCATION)
    // para una OT al usuario (denominado en Android como ACCESS_FINE_LOCATION)
    private final ActivityResultLauncher<String> fineLocationRequestCallback = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {
                    // The isGranted argument is not used here. The fine-location state is read
                    // again from the system, so the branch below reflects the permission as it now
                    // stands.
                    int accessFineLocationPermissionState = ContextCompat.checkSelfPermission(requireContext(), AppEvtalixERP.accessFineLocation);
                    boolean fineLocationPermissionIsGranted = (accessFineLocationPermissionState == PackageManager.PERMISSION_GRANTED);

                    if (fineLocationPermissionIsGranted) {
                        int accessBackgroundLocationPermissionState = ContextCompat.checkSelfPermission(requireContext(), AppEvtalixERP.accessBackgroundLocation);
                        boolean backgroundLocationPermissionIsNotGranted = (accessBackgroundLocationPermissionState == PackageManager.PERMISSION_DENIED);

                        // The background permission is only requested once fine location is held,
                        // as Android requires foreground location before background location.
                        if (backgroundLocationPermissionIsNotGranted) {
                            MainActivity.backgroundLocationDisclosureDialog.show();
                        } else {
                            NavHostFragment.findNavController(AssignmentsFragment.this).navigate(R.id.action_nav_ordenes_to_ordenes_detalle);
                        }

                    } else {
                        // Reached when fine location is still not granted after the request.
                        snackbar.show(getString(R.string.cant_get_precise_location_permission), AppSnackbar.ALERT, Snackbar.LENGTH_LONG);
                    }

                }
            });

    // Se encarga de lanzar una ventana por entre que pide el permiso de ubicación en segundo plano al usuario (denominado en Android como ACCESS_BACKGROUND_LOCATION)
    private final ActivityResultLauncher<String> backgroundLocationRequestCallback = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {

                    // Unlike the fine-location callback, this one trusts the isGranted value
                    // delivered by the request.
                    if (isGranted) {
                        // Navigate to AssignmentDetailFragment
                        NavHostFragment.findNavController(AssignmentsFragment.this).navigate(R.id.action_nav_ordenes_to_ordenes_detalle);
                    } else {
                        // Explain to the user that the feature is unavailable
                        snackbar.show(getString(R.string.cant_get_background_location_permission), AppSnackbar.ALERT, Snackbar.LENGTH_LONG);
                    }

                }
            });

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view may not exist yet (or any more) when state is saved, so the value is only
        // written when the RecyclerView is set.
        if(recyclerView != null) {
            // The first visible row's position, stored under "scrollY" as a float and read back as
            // an int in onViewCreated. Both keys must match. A RecyclerView's own scroll offset is
            // always 0.
            outState.putFloat("scrollY", ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the OT list, loading state and snackbar are shared with
        // MainActivity and survive view recreation.
        mainActivityViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        snackbar = mainActivityViewModel.getSnackbar();
        // Created once per fragment instance, so it outlives view recreation. Its listener and
        // RecyclerView are bound again in onViewCreated.
        adapter = new AssignmentsListAdapter();
        ((MainActivity) requireActivity()).setBackgroundLocationRequestCallback(backgroundLocationRequestCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_assignments, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loading_cardview = view.findViewById(R.id.loading_cardview);
        text_without_new_orders = view.findViewById(R.id.text_without_new_orders);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);

        // Carga el RecyclerView con el id "assignments_recyclerview"
        recyclerView = view.findViewById(R.id.assignments_recyclerview);
        recyclerView.setLayoutManager(mLayoutManager);

        // En el siguiente bloque de codigo se implementa a "recyclerViewItemClickedEventListener" con el propósito que cada vez
        // que sea clickeado un ítemView enviará como parametro la vista del ítem clickeado.
        AssignmentsListAdapter.EventListener recyclerViewItemClickedEventListener = (View view1) -> {
            onRecyclerViewItemClicked(view1);
        };

        // Rows forward their root view here, and onRecyclerViewItemClicked reads the OT number and
        // title from it.
        adapter.setEventListener(recyclerViewItemClickedEventListener);

        recyclerView.setAdapter(adapter);

        // Check if a previous scroll instance was saved
        if (savedInstanceState != null){

            // Load the recylerView position from saved instance
            mLayoutManager.scrollToPosition((int) savedInstanceState.getFloat("scrollY"));
        }

        // Find swipe to refresh layout
        swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);
        // Setting swipe to refresh layout progress background color
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.purple_500, null));
        // Setting the color of the swipe to refresh layout animation
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white, null));

        // With internet, the spinner is turned off by the getLoadingState observer once loading
        // finishes. Without internet, it must be stopped here or it keeps spinning.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (MainActivity.thereIsInternet) {
                swipeRefreshLayout.setRefreshing(true);
                // Clears any indefinite "no internet" snackbar left from an earlier attempt.
                snackbar.getSnackbar().dismiss();
                mainActivityViewModel.getOtsFromAPI();
            } else {
                snackbar.show(getString(R.string.without_internet), AppSnackbar.ALERT, Snackbar.LENGTH_INDEFINITE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        mainActivityViewModel.showWithoutAssignmentsView.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean shouldShowView) {
                // The TextView is checked for null before use; the observer may fire when the view
                // is absent.
                if(text_without_new_orders != null) {
                    // A null Boolean would throw here on unboxing.
                    if (shouldShowView) {
                        text_without_new_orders.setVisibility(View.VISIBLE);
                    } else {
                        text_without_new_orders.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Activa el observador de "getOtList" de "mainActivityViewModel" el cual es el LiveData de las OTs
        mainActivityViewModel.getOtList().observe(getViewLifecycleOwner(), new Observer<List<AssignmentEntity>>() {
            @Override
            public void onChanged(List<AssignmentEntity> list) {
                // A null list only shows the empty-state text. The adapter keeps whatever data it
                // had before.
                if (list == null) {
                    if(text_without_new_orders != null) {
                        text_without_new_orders.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(text_without_new_orders != null) {
                        text_without_new_orders.setVisibility(View.GONE);
                    }

                    // Each entity becomes a JSON object with the keys "id", "name" and "state".
                    // AssignmentsListAdapter.onBindViewHolder reads exactly these keys, so the
                    // names must match there.
                    if (list.size() > 0) {
                        JSONArray ots_arr = new JSONArray();
                        for(int i=0; i< list.size(); i++) {
                            int id = list.get(i).id;
                            String name = list.get(i).name;
                            int state = list.get(i).state;

                            JSONObject obj = new JSONObject();

                            // A JSONException drops only that entity, and the rest of the list is
                            // still shown.
                            try {
                                obj.put("id", id);
                                obj.put("name", name);
                                obj.put("state", state);

                                ots_arr.put(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The whole data set is replaced, so every row is rebound on each list
                        // change.
                        adapter.setLocalDataSet(ots_arr);
                        adapter.notifyDataSetChanged();
                    } else {
                        if(text_without_new_orders != null) {
                            text_without_new_orders.setVisibility(View.VISIBLE);
                        }
                        // A null data set makes getItemCount return 0, which clears the rows.
                        adapter.setLocalDataSet(null);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Activa el observador de "getLoadingState" de "mainActivityViewModel" el cual es el LiveData del estado de la carga para refrescar el
        // estado del swipe to refresh layout
        mainActivityViewModel.getLoadingState().observe(getViewLifecycleOwner(), isLoading -> {
            // A null value would throw here on unboxing.
            if (isLoading) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            } else {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so the destroyed fragment no longer holds the shared snackbar.
        snackbar = null;
        // Removes every observer this fragment registered on the app-wide internet LiveData.
        AppEvtalixERP.isInternetAvailable.removeObservers(this);
    }

    /**
     * Función que se realiza al presionar un ítem View de la lista de OTs (resId: "assignments_recyclerview")
     *
     * @param view el ItemView clickeado por el usuario
     */
    private void onRecyclerViewItemClicked(@NonNull View view){

        // Obtiene el Id de la OT desde el view del ítem présionado
        TextView ot_number = view.findViewById(R.id.ot_number);
        // Strips the "OT N°\n" prefix written in AssignmentsListAdapter.onBindViewHolder. For
        // example, "OT N°\n42" gives 42. The prefix must match exactly, and any non-numeric
        // remainder makes parseInt throw NumberFormatException.
        String id = ot_number.getText().toString().replace("OT N°\n", "");

        // Pasa el id de la OT al ViewModel
        mainActivityViewModel.setAssignmentDetailsFragmentIdot(Integer.parseInt(id));

        // Obtiene el string con la información completa de la OT del view del ítem présionado
        TextView title = view.findViewById(R.id.ot_title);
        // For example, "OT N°\n42" with title "Pintura" becomes the title "OT N° 42: Pintura".
        String clickedItemViewId = ot_number.getText().toString().replace("\n", " ");
        String clickedItemViewtitle = title.getText().toString();

        // Pasa el título de la OT en un unico string al ViewModel
        mainActivityViewModel.getAssignmentsFragmentTitle().setValue(clickedItemViewId + ": " + clickedItemViewtitle);

        // Si no hay internet muestra un snackbar indefinido con el mensaje de falta de conexión.
        // Si hay internet verifica el GPS y los permisos antes de mostrar el detalle de la OT.
        if (!MainActivity.thereIsInternet) {
            snackbar.show(getString(R.string.without_internet), AppSnackbar.ALERT, Snackbar.LENGTH_INDEFINITE);
        } else {
            checkIfGpsIsEnabled();
        }
    }

    /**
     * Verifica si el GPS está encendido y si se tienen los permisos para mostrar los detalles de la OT
     */
    private void checkIfGpsIsEnabled(){

        // Crea la LocationSettingsRequest a partir de "defaultLocationRequest"
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(AppEvtalixERP.defaultLocationRequest);

        // Crea el SettingsClient y guarda en una constante local el Task<LocationSettingsResponse>, el cual verifica si los ajustes pora la ubicación
        // están satisfechos.
        SettingsClient settingsClient = LocationServices.getSettingsClient(requireActivity());
        // The check runs asynchronously. Only one of the two listeners below runs for a given
        // result.
        Task<LocationSettingsResponse> locationSettingsResponseTask = settingsClient.checkLocationSettings(builder.build());

        // Only a ResolvableApiException can show the system dialog to turn location on. Any other
        // failure ends the flow without a message.
        locationSettingsResponseTask.addOnFailureListener(e -> {
            // GPS está apagado o no disponible
            if (e instanceof ResolvableApiException) {

                IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(((ResolvableApiException) e).getResolution()).build();
                // The outcome is delivered to resolutionForResult, which runs
                // checkPermissionsToShowOtDetails on RESULT_OK.
                resolutionForResult.launch(intentSenderRequest);
            }

        }).addOnSuccessListener(locationSettingsResponse -> {
            // GPS esta encendido y disponible.

            // Revisa si Google play service está disponible para utilizar el FusedLocationProviderClient que provee las API de localización
            // de GPS de Android.
            int googlePlayServiceAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext());

            // Play services is checked first because the fused location API depends on it. Only
            // SUCCESS continues toward the detail screen; every other result stops the flow here.
            switch (googlePlayServiceAvailability){

                // Google Play Services is installed, up-to-date, and enabled.
                case ConnectionResult.SUCCESS:

                    // Verifica la disponibilidad de la API FusedLocationProviderClient
                    // FusedLocationProviderClient provee de las API para trabajar con GPS.
                    GoogleApiAvailability.getInstance().checkApiAvailability(AppEvtalixERP.fusedLocationProviderClient)
                            .addOnFailureListener(e -> {
                                // Shown with the library's error message appended to the Spanish
                                // text.
                                Log.e(TAG, "Google play service Location API unavailable: " + e.getMessage());
                                snackbar.show("La API de Google play service FusedLocationProvider no está disponible: " + e.getMessage(), AppSnackbar.ALERT, Snackbar.LENGTH_LONG);
                            })
                            .onSuccessTask(avoid -> {
                                // La API está disponible
                                checkPermissionsToShowOtDetails();
                                // The returned task is not used. The permission check is the only
                                // effect of this continuation.
                                return null;
                            });

                    break;

                // Google Play Services is installed but has been disabled.
                case ConnectionResult.SERVICE_DISABLED:
                    // 100 is the request code passed to getErrorDialog.
                    GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), ConnectionResult.SERVICE_DISABLED, 100).show();
                    break;

                // Installed version of Google Play services is invalid.
                case ConnectionResult.SERVICE_INVALID:
                    GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), ConnectionResult.SERVICE_INVALID, 100).show();
                    break;

                // Google Play Services is missing.
                case ConnectionResult.SERVICE_MISSING:
                    GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), ConnectionResult.SERVICE_MISSING, 100).show();
                    break;

                // Google Play Services is currently being updated.
                case ConnectionResult.SERVICE_UPDATING:
                    GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), ConnectionResult.SERVICE_UPDATING, 100).show();
                    break;

                // Google Play Services is installed but has an old, unsupported version.
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                    GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, 100).show();
                    break;

                // Google Play Services lacks a required permission.
                case ConnectionResult.SERVICE_MISSING_PERMISSION:
                    GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), ConnectionResult.SERVICE_MISSING_PERMISSION, 100).show();
                    break;

                // Google Play Services is not available for another reason.
                default:
                    // Lets the library try to resolve any unlisted availability problem.
                    GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(requireActivity());
            }

        });
    }

    /**
     * Se encarga de evaluar si se tienen los permisos de ubicación (ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION
     * y ACCESS_BACKGROUND_LOCATION) para mostrar los detalles de una orden; si no los tiene muestra el diálogo
     * correspondiente para pedirlos.
     */
    public void checkPermissionsToShowOtDetails(){
        // Se verifica si se tienen los permisos de ACCESS_FINE_LOCATION (PRECISE LOCATION) y ACCESS_COARSE_LOCATION
        int accessFineLocationPermissionState = ContextCompat.checkSelfPermission(requireContext(), AppEvtalixERP.accessFineLocation);
        int accessCoarseLocationPermissionState = ContextCompat.checkSelfPermission(requireContext(), AppEvtalixERP.accessCoarseLocation);
        // checkSelfPermission returns only PERMISSION_GRANTED or PERMISSION_DENIED, so DENIED
        // means not granted.
        boolean fineLocationPermissionIsNotGranted = (accessFineLocationPermissionState == PackageManager.PERMISSION_DENIED);
        boolean coarseLocationPermissionIsNotGranted = (accessCoarseLocationPermissionState == PackageManager.PERMISSION_DENIED);

        // Si el usuario no ha otorgado ninguno de los dos permisos, salta el Dialog de AccessLocationProminentDisclosure
        if(fineLocationPermissionIsNotGranted && coarseLocationPermissionIsNotGranted){
            MainActivity.prominentDisclosureDialog.show();

            // En caso que el usuario no haya otorgado el permiso de ubicación precisa (ACCESS_FINE_LOCATION)
        } else {
            // Reached when only approximate (coarse) location is granted.
            if (fineLocationPermissionIsNotGranted) {
                // Registers a permission request callback which is invoked when the location permission is not accepted.
                ((MainActivity) requireActivity()).setFineLocationRequestCallback(fineLocationRequestCallback);
                MainActivity.fineLocationDisclosureDialog.show();

            } else {
                int accessBackgroundLocationPermissionState = ContextCompat.checkSelfPermission(requireContext(), AppEvtalixERP.accessBackgroundLocation);
                boolean backgroundLocationPermissionIsNotGranted = (accessBackgroundLocationPermissionState == PackageManager.PERMISSION_DENIED);

                // En caso que el usuario no haya otorgado el permiso para saber su ubicación en segundo plano (ACCESS_BACKGROUND_LOCATION)
                if (backgroundLocationPermissionIsNotGranted) {
                    // Registers a permission request callback which is invoked when the location permission is not accepted.
                    ((MainActivity) requireActivity()).setBackgroundLocationRequestCallback(backgroundLocationRequestCallback);
                    // The activity's background dialog launches the callback set on it. Here that
                    // is this fragment's backgroundLocationRequestCallback.
                    MainActivity.backgroundLocationDisclosureDialog.show();

                } else {
                    // Reached only when fine and background location are both granted.
                    NavHostFragment.findNavController(AssignmentsFragment.this).navigate(R.id.action_nav_ordenes_to_ordenes_detalle);
                }
            }
        }
    }

}
