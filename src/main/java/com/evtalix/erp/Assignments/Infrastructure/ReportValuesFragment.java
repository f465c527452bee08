/*
 * Shows and edits the closing report of one assignment, keyed by the idot read from the
 * activity-scoped MainActivityViewModel, and sends it once the view model enables the send button.
 * Inputs write into viewmodel.formStatus or viewmodel.billStatus, or report which bill fields are
 * filled, and then call an update method. LiveData from the same view model (form status, bills,
 * button states) flows back to set the widgets, so the view model holds the state this screen
 * shares with the rest of the app. Photos and videos from the camera or the gallery are stored as
 * OT_AFTER rows on a pool thread, set has_image_after or has_video_after, start an upload and
 * appear in a three-column grid backed by dataset, which only the main thread changes after
 * onCreate. Sending runs sendOtReport and then freeAssignment, and navigates with
 * action_report_values_to_nav_ordenes only when both succeed; camera use first passes a disclosure
 * dialog and the runtime CAMERA permission.
 */
package com.evtalix.erp.Assignments.Infrastructure;

import android.Manifest;
import android.app.Activity;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.evtalix.erp.Assignments.Infrastructure.Room.MediaInternalStorageEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesBillEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesFormEntity;
import com.evtalix.erp.Login.Infrastructure.Result;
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

/**
 * Every listener and launcher is built as a field initializer, so the registerForActivityResult
 * calls run while the fragment is constructed, before it is created, as the Activity Result API
 * requires.
 */
public class ReportValuesFragment extends Fragment {

    /**
     * Codes stored in formStatus.forma_pago. The radio listener maps each of the four buttons to
     * one code and anything else, including -1 for a cleared group, to 0; the form observer maps
     * them back, turning 0 or an unknown code into a cleared group.
     */
    public static class PaymentMethod {
        public static int EFECTIVO = 1;
        public static int CHEQUE = 2;
        public static int TRANSFERENCIA = 3;
        public static int OTROS = 4;
    }

    /**
     * Set on the send button while offline. A tap only shows the offline alert, and only when it
     * is not already on screen, so repeated taps don't stack snackbars.
     */
    private View.OnClickListener withoutInternetSendOtButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!snackbar.getSnackbar().isShown()) {
                snackbar.show(getString(R.string.without_internet), AppSnackbar.ALERT, BaseTransientBottomBar.LENGTH_INDEFINITE);
            }
        }
    };

    /**
     * Last value delivered by the app-wide connectivity LiveData. It starts false, so until the
     * first value arrives onViewCreated wires the offline listener onto the send button.
     */
    public Boolean isInternetAvailable = false;
    /**
     * Swaps the send button listener and shows or dismisses the offline alert on each connectivity
     * change. It is observed with the fragment as owner, and LiveData only delivers once that
     * owner is started, which comes after onViewCreated has set report_ot_btn.
     */
    private final Observer<? super Boolean> internetConnectionObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean b) {
            isInternetAvailable = b;

            if (snackbar != null) {
                if (isInternetAvailable) {
                    if (snackbar.getSnackbar().isShown()) {
                        snackbar.getSnackbar().dismiss();
                    }
                    report_ot_btn.setOnClickListener(withInternetSendOtButtonClickListener);
                } else {
                    if (!snackbar.getSnackbar().isShown()) {
                        snackbar.show(getString(R.string.without_internet), AppSnackbar.ALERT, BaseTransientBottomBar.LENGTH_INDEFINITE);
                    }
                    report_ot_btn.setOnClickListener(withoutInternetSendOtButtonClickListener);
                }
            }
        }
    };

    /**
     * Online send. Connectivity is checked again at tap time, since the listener is only swapped
     * when the LiveData changes. Then two view-model calls are chained: an Error from either one
     * shows its exception message in an indefinite snackbar and ends the chain there.
     */
    private final View.OnClickListener withInternetSendOtButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isInternetAvailable) {
                if (!snackbar.getSnackbar().isShown()) {
                    snackbar.show(getString(R.string.without_internet), AppSnackbar.ALERT, Snackbar.LENGTH_INDEFINITE);
                }
                return;
            }

            // The same status LiveData serves every tap, so the observer of an earlier tap is
            // dropped first and each result is handled once.
            MutableLiveData<Result> reportStatus = viewmodel.sendOtReport();
            reportStatus.removeObservers(ReportValuesFragment.this);
            reportStatus.observe(ReportValuesFragment.this, new Observer<Result>() {
                @Override
                public void onChanged(Result result) {
                    if (result instanceof Result.Success) {
                        // Only reached after sendOtReport succeeds, so freeAssignment is never
                        // requested for a report that failed; the same drop-then-observe pattern
                        // keeps a single observer on its status.
                        MutableLiveData<Result> freeStatus = viewmodel.freeAssignment();
                        freeStatus.removeObservers(ReportValuesFragment.this);
                        freeStatus.observe(ReportValuesFragment.this, new Observer<Result>() {
                            @Override
                            public void onChanged(Result result) {
                                if (result instanceof Result.Success) {
                                    snackbar.show(requireContext().getString(R.string.report_sent), AppSnackbar.INFO, Snackbar.LENGTH_LONG);
                                    // Handler() binds to the looper of the current thread, the
                                    // main one here. The 2000 ms delay leaves the report_sent
                                    // snackbar on screen before the screen navigates away.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            navController.navigate(R.id.action_report_values_to_nav_ordenes);
                                        }
                                    }, 2000);
                                }

                                if (result instanceof Result.Error) {
                                    String msg = ((Result.Error) result).exception.getMessage();
                                    snackbar.show(msg, AppSnackbar.ERR, BaseTransientBottomBar.LENGTH_INDEFINITE);
                                }

                            }
                        });
                    }

                    if (result instanceof Result.Error) {
                        String msg = ((Result.Error) result).exception.getMessage();
                        snackbar.show(msg, AppSnackbar.ERR, BaseTransientBottomBar.LENGTH_INDEFINITE);
                    }
                }
            });
        }
    };

    /**
     * The activity's snackbar taken from MainActivity, shared with other screens; the offline
     * alert checks isShown before showing so it is not shown twice.
     */
    private AppSnackbar snackbar;
    private NavController navController;

    private MainActivityViewModel viewmodel;

    /**
     * Assignment id read once in onCreate; it keys every bill, every media row and the capture
     * file names.
     */
    private int idot;

    private ConstraintLayout add_bill_view;
    private LinearLayoutCompat added_bill_views_layout;
    private Button report_ot_btn;
    private RadioGroup radio_group;
    /**
     * Maps the checked button id to a PaymentMethod code, for example radio_button_cheque stores
     * 2, and pushes the form. A cleared group reports -1, which falls to default and stores 0.
     */
    private final RadioGroup.OnCheckedChangeListener radioButtonCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {

            switch (i) {
                case R.id.radio_button_cheque:
                    viewmodel.formStatus.forma_pago = PaymentMethod.CHEQUE;
                    break;
                case R.id.radio_button_efectivo:
                    viewmodel.formStatus.forma_pago = PaymentMethod.EFECTIVO;
                    break;
                case R.id.radio_button_otros:
                    viewmodel.formStatus.forma_pago = PaymentMethod.OTROS;
                    break;
                case R.id.radio_button_transferencia:
                    viewmodel.formStatus.forma_pago = PaymentMethod.TRANSFERENCIA;
                    break;

                default:
                    viewmodel.formStatus.forma_pago = 0;
            }

            viewmodel.updateFormStatus();
        }
    };


    private ScrollView scrollview;

    private Button add_new_bill_btn;

    private TextInputEditText rut_bill_input;
    private TextInputEditText bill_number_input;
    private TextInputEditText bill_amount_input;

    private TextInputEditText total_amount_iva_input;
    private TextInputEditText job_description_input;

    private SwitchMaterial billSwitch;
    private SwitchMaterial switch_tarea1;
    private SwitchMaterial switch_tarea2;

    private RecyclerView recyclerView;
    private GalleryRecyclerviewAdapter adapter;

    private Button datepicker_button;
    private TextView datepickerTextInput;
    private MaterialDatePicker<Long> datePicker;

    /**
     * Shared by the four bill fields. After each edit it passes updateBillState whether date, rut,
     * number and amount are non-blank after trimming, for example a date and a rut alone give
     * true, true, false, false; the add button follows getAddNewBillButtonState, observed in
     * onViewCreated.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean date = !datepickerTextInput.getText().toString().trim().isEmpty();
            boolean rut = !rut_bill_input.getText().toString().trim().isEmpty();
            boolean bill_n = !bill_number_input.getText().toString().trim().isEmpty();
            boolean amount = !bill_amount_input.getText().toString().trim().isEmpty();

            viewmodel.updateBillState(date, rut, bill_n, amount);
        }
    };

    /**
     * Set in fireProperAction just before the capture intent is launched and read by
     * openCaptureImageActivityResultLauncher, so it always refers to the most recent capture
     * target.
     */
    private Uri cameraPhotoUri;
    private AlertDialog cameraProminentDisclosureDialog;
    /**
     * Kept as a builder: each show() on an AlertDialog.Builder makes a new dialog, which lets the
     * choice list open again after the permission is granted.
     */
    private AlertDialog.Builder pickPhotoOrVideoDialog;

    /**
     * Backing list of the gallery grid. The adapter is given this same instance, so after
     * onViewCreated the list is only changed in place (clear, add, addAll) and never reassigned.
     */
    ArrayList<Uri> dataset = new ArrayList<>();

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("dataset", this.dataset);
        // The camera app may outlive this fragment; its result is read from this URI.
        outState.putParcelable("cameraPhotoUri", cameraPhotoUri);

        // scrollview is null until onCreateView runs. The position is stored as a float and cast
        // back to int when it is restored.
        if (scrollview != null) {
            outState.putFloat("scrollY", scrollview.getScrollY());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Observed with the fragment itself as owner, not its view, so there is one registration
        // per fragment instance and it lasts until the fragment is destroyed.
        AppEvtalixERP.isInternetAvailable.observe(this, internetConnectionObserver);


        // Scoped to the activity, so the form, the bills and idot are shared with other fragments
        // of MainActivity.
        viewmodel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        idot = viewmodel.getIdot();

        // Restores the grid list and the pending capture URI. The list is later replaced by the
        // database read in onViewCreated.
        if (savedInstanceState != null) {
            this.dataset = savedInstanceState.getParcelableArrayList("dataset");
            cameraPhotoUri = savedInstanceState.getParcelable("cameraPhotoUri");
        }

        snackbar = ((MainActivity) requireActivity()).getSnackbar();
        navController = NavHostFragment.findNavController(this);
        // Shown when CAMERA is not granted. Accept starts the permission request, the neutral
        // button opens the privacy policy page, and reject explains the denial in a snackbar.
        cameraProminentDisclosureDialog = new AlertDialog.Builder(requireContext())
                .setCancelable(true)
                .setView(R.layout.prominent_disclosure_dialog_camera)
                .setNeutralButton(R.string.view_privacy_policy, neutralListener)
                .setPositiveButton(R.string.button_accept, positiveListener)
                .setNegativeButton(R.string.button_reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ((MainActivity) requireActivity()).getSnackbar().show(
                                getString(R.string.camera_permission_denied_msg), AppSnackbar.ERR, Snackbar.LENGTH_LONG
                        );
                    }
                })
                .create();

        pickPhotoOrVideoDialog = new AlertDialog.Builder(requireActivity());
        pickPhotoOrVideoDialog.setCancelable(true);
        pickPhotoOrVideoDialog
                .setTitle(getString(R.string.select_video_or_photo))
                .setItems(R.array.camera_media_type, (dialog, which) -> {
                    // Item 1 of camera_media_type records video with a size cap and a duration
                    // cap; any other index captures a photo. The size cap is in bytes, for example
                    // 10 MB gives 10 * 1024 * 1024 = 10,485,760, and the 1024L operands keep the
                    // product in long arithmetic.
                    if (which == 1) {
                        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, AssignmentDetailsFragment.MAX_VIDEO_SIZE_IN_MB * 1024L * 1024L);
                        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, AssignmentDetailsFragment.MAX_VIDEO_RECORDING_TIME_IN_SEC);
                        fireProperAction(takeVideoIntent);
                    } else {
                        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fireProperAction(captureImageIntent);
                    }
                });
        pickPhotoOrVideoDialog.create();

        // Built once and reused on every tap. It opens in calendar mode with today preselected,
        // given as UTC midnight in milliseconds.
        datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(R.string.select_date)
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                .build();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set the content view to the fragment_report_values layout for this fragment
        View view = inflater.inflate(R.layout.fragment_report_values, container, false);

        // Get references to various views in the layout
        datepicker_button = view.findViewById(R.id.datepicker_button);
        datepickerTextInput = view.findViewById(R.id.datepickerTextview);

        // Get references to various switches in the layout
        billSwitch = view.findViewById(R.id.billSwitcher);
        switch_tarea1 = view.findViewById(R.id.switch_tarea1);
        switch_tarea2 = view.findViewById(R.id.switch_tarea2);

        // Get references to various layouts in the layout
        add_bill_view = view.findViewById(R.id.add_bill_view);
        added_bill_views_layout = view.findViewById(R.id.added_bill_view);

        // Get references to various buttons in the layout
        report_ot_btn = view.findViewById(R.id.report_ot);

        // Get a reference to the radio group in the layout
        radio_group = view.findViewById(R.id.radioGroup);

        // Get a reference to the "Add New Bill" button in the layout
        add_new_bill_btn = view.findViewById(R.id.add_new_bill);

        // Get references to various text input fields in the layout
        rut_bill_input = view.findViewById(R.id.rut_bill_input);
        bill_number_input = view.findViewById(R.id.bill_number_input);
        bill_amount_input = view.findViewById(R.id.bill_amount_input);

        // Get a reference to the scroll view in the layout
        scrollview = view.findViewById(R.id.scrollview_reportValuesFragment);

        // Get references to various other text input fields in the layout
        total_amount_iva_input = view.findViewById(R.id.total_amount_iva_input);
        job_description_input = view.findViewById(R.id.job_description_input);

        // Get a reference to the recycler view in the layout
        recyclerView = view.findViewById(R.id.recyclerview_gallery_after);

        // Get references to various elements in the layout for picking photos/videos
        ConstraintLayout pickFromCamera = view.findViewById(R.id.pick_from_camera);
        // The camera entry only opens the photo or video choice; the permission check comes after
        // a choice, in fireProperAction.
        pickFromCamera.setOnClickListener(onCameraButtonClickListener);

        ConstraintLayout pickFromGallery = view.findViewById(R.id.pick_from_gallery);
        pickFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Multi-select picker for images and videos, capped by the launcher contract.
                pickImageAndVideoFromGallery.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                        .build());
            }
        });

        // Set up the date picker
        datepicker_button.setOnClickListener(openDatepickerClickListener);

        // Add text change listeners to the input fields
        rut_bill_input.addTextChangedListener(textWatcher);
        // The same watcher is attached to all four fields, including the date text view, so
        // setting the date from the picker also re-evaluates the bill form.
        bill_number_input.addTextChangedListener(textWatcher);
        datepickerTextInput.addTextChangedListener(textWatcher);
        bill_amount_input.addTextChangedListener(textWatcher);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty field stores 0 in valor_con_iva; otherwise the text is parsed as an int, for
        // example "1190" stores 1190. The form is pushed after every edit.
        total_amount_iva_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("")) viewmodel.formStatus.valor_con_iva = 0;
                else
                    viewmodel.formStatus.valor_con_iva = Integer.parseInt(editable.toString());

                viewmodel.updateFormStatus();
            }
        });
        // Stores the text exactly as typed, without trimming, and pushes the form on each edit.
        job_description_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                viewmodel.formStatus.descripcion_trabajo = editable.toString();
                viewmodel.updateFormStatus();
            }
        });

        radio_group.setOnCheckedChangeListener(radioButtonCheckListener);

        // Mirrors the switch into tarea_1 on every toggle.
        switch_tarea1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                viewmodel.formStatus.tarea_1 = b;
                viewmodel.updateFormStatus();
            }
        });

        // Besides storing tarea_2, every toggle, on or off, sets the assignment state to
        // READY_TO_SEND_REPORT.
        switch_tarea2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                viewmodel.formStatus.tarea_2 = b;
                viewmodel.updateFormStatus();
                viewmodel.updateAssignmentState(AssignmentStateFlags.READY_TO_SEND_REPORT);
            }
        });

        // Initial wiring from the last known connectivity; internetConnectionObserver replaces it
        // on each later change.
        if (isInternetAvailable) {
            report_ot_btn.setOnClickListener(withInternetSendOtButtonClickListener);
        } else {
            report_ot_btn.setOnClickListener(withoutInternetSendOtButtonClickListener);
        }

        // Whether the report can be sent is decided in the view model; this only mirrors that
        // state onto the button.
        viewmodel.getReportOtButtonState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                report_ot_btn.setEnabled(aBoolean);
            }
        });

        added_bill_views_layout.removeAllViews();
        // Rebuilds the bill rows from scratch on every emission. A null or empty list sets
        // factura_gasto to false. Otherwise each bill adds one row and sets it to true, so with
        // three bills updateFormStatus and setBillFormCurrentState(EMPTY) each run three times.
        viewmodel.getBills().observe(getViewLifecycleOwner(), new Observer<List<ReportValuesBillEntity>>() {
            @Override
            public void onChanged(List<ReportValuesBillEntity> reportValuesBillEntities) {
                added_bill_views_layout.removeAllViews();
                if (reportValuesBillEntities == null) {
                    viewmodel.formStatus.factura_gasto = false;
                    viewmodel.updateFormStatus();
                    return;
                }
                if (reportValuesBillEntities.size() >= 1) {
                    reportValuesBillEntities.forEach(new Consumer<ReportValuesBillEntity>() {
                        @Override
                        public void accept(ReportValuesBillEntity reportValuesBillEntity) {
                            // Inflated against the container with attachToRoot false, so the row
                            // gets that parent's layout params but is only added by the addView
                            // call below.
                            View bill_view = LayoutInflater.from(requireContext()).inflate(R.layout.added_bill_view, added_bill_views_layout, false);
                            Button remove_bill_btn = bill_view.findViewById(R.id.remove_bill);
                            remove_bill_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AlertDialog confirmDialog = new AlertDialog.Builder(requireContext())
                                            .setCancelable(true)
                                            .setTitle(R.string.estas_seguro)
                                            .setMessage(R.string.remove_bill_confirm_msg)
                                            .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // Deletes by the entity's id. No row view is removed
                                                    // here; the rows change only when getBills emits
                                                    // again.
                                                    viewmodel.deleteBill(reportValuesBillEntity.id);
                                                }
                                            })
                                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            })
                                            .create();

                                    confirmDialog.show();
                                }
                            });

                            long billDate = reportValuesBillEntity.date;
                            String billRut = reportValuesBillEntity.rut;
                            long billNumber = reportValuesBillEntity.bill_number;
                            long billAmount = reportValuesBillEntity.bill_amount;
                            // The stored date is the picker selection, UTC midnight in
                            // milliseconds, so formatting in UTC shows the chosen day. For example
                            // 0 shows 01/01/1970, while a zone west of UTC would show the previous
                            // day.
                            java.time.Instant instant = java.time.Instant.ofEpochMilli(billDate);
                            java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy").withZone(java.time.ZoneId.of("UTC"));
                            String dateFormatted = instant.atZone(java.time.ZoneId.of("UTC")).format(formatter);
                            TextView date = bill_view.findViewById(R.id.added_bill_date);
                            TextView rut = bill_view.findViewById(R.id.added_bill_rut);
                            TextView num = bill_view.findViewById(R.id.added_bill_num);
                            TextView amount = bill_view.findViewById(R.id.added_bill_amount);
                            date.setText(dateFormatted);
                            rut.setText(billRut);
                            num.setText(String.valueOf(billNumber));
                            amount.setText(String.valueOf(billAmount));
                            added_bill_views_layout.addView(bill_view);
                            viewmodel.formStatus.factura_gasto = true;
                            viewmodel.updateFormStatus();
                            viewmodel.setBillFormCurrentState(MainActivityViewModel.BillFormState.EMPTY);
                        }
                    });
                } else {
                    viewmodel.formStatus.factura_gasto = false;
                    viewmodel.updateFormStatus();
                }
            }
        });

        // Pushes the stored form back into the widgets. Setting a widget to a new value fires its
        // listener, which writes that same value into formStatus and calls updateFormStatus.
        viewmodel.getReportFormStatus().observe(getViewLifecycleOwner(), new Observer<ReportValuesFormEntity>() {
            @Override
            public void onChanged(ReportValuesFormEntity reportValuesFormEntity) {
                if (reportValuesFormEntity == null) return;

                // factura_gasto drives both the switch and the visibility of the bill section.
                if (reportValuesFormEntity.factura_gasto) {
                    billSwitch.setChecked(true);
                    add_bill_view.setVisibility(View.VISIBLE);
                } else {
                    billSwitch.setChecked(false);
                    add_bill_view.setVisibility(View.GONE);
                }

                // 0 stands for no value, so the field is left as it is rather than showing 0.
                if (reportValuesFormEntity.valor_con_iva > 0) {
                    total_amount_iva_input.setText(String.valueOf(reportValuesFormEntity.valor_con_iva));
                }

                job_description_input.setText(reportValuesFormEntity.descripcion_trabajo);

                int forma_pago = reportValuesFormEntity.forma_pago;
                if (forma_pago == PaymentMethod.EFECTIVO) {
                    radio_group.check(R.id.radio_button_efectivo);
                } else if (forma_pago == PaymentMethod.CHEQUE) {
                    radio_group.check(R.id.radio_button_cheque);
                } else if (forma_pago == PaymentMethod.TRANSFERENCIA) {
                    radio_group.check(R.id.radio_button_transferencia);
                } else if (forma_pago == PaymentMethod.OTROS) {
                    radio_group.check(R.id.radio_button_otros);
                } else {
                    // check(-1) clears the group; the group's listener then stores 0.
                    radio_group.check(-1);
                }

                switch_tarea1.setChecked(reportValuesFormEntity.tarea_1);
                switch_tarea2.setChecked(reportValuesFormEntity.tarea_2);
            }
        });

        added_bill_views_layout.removeAllViews();

        // Built once per view and shown when the switch is turned off while bill rows exist. Yes
        // deletes every bill of this idot and hides the section; No sets factura_gasto back to
        // true and turns the switch on again.
        AlertDialog confirmDialog = new AlertDialog.Builder(requireContext())
                .setCancelable(true)
                .setTitle(R.string.estas_seguro)
                .setMessage(R.string.confirm_dialog_msg)
                .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        viewmodel.deleteBillsByIdot();
                        added_bill_views_layout.removeAllViews();

                        viewmodel.formStatus.factura_gasto = false;
                        viewmodel.updateFormStatus();
                        billSwitch.setChecked(false);
                        add_bill_view.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        viewmodel.formStatus.factura_gasto = true;
                        viewmodel.updateFormStatus();
                        billSwitch.setChecked(true);
                        dialogInterface.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Back or an outside tap closes the dialog like "No": the bills stay listed, so
                    // the switch is turned back on.
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        billSwitch.setChecked(true);
                        dialogInterface.dismiss();
                    }
                })
                .create();

        // Turning the switch on only reveals the section. Turning it off with at least one row
        // opens the confirm dialog and returns, so the section stays visible until the user
        // answers; with no rows it hides at once.
        billSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    add_bill_view.setVisibility(View.VISIBLE);
                } else {
                    if (added_bill_views_layout.getChildCount() >= 1) {
                        confirmDialog.show();
                        return;
                    }

                    add_bill_view.setVisibility(View.GONE);
                }
            }
        });

        // Copies the typed bill fields into billStatus; the date is already there from the picker.
        // Then addNewBill runs, and the inputs are cleared afterwards because they are read first.
        // Clearing fires the bill watcher, which reports every field as empty. The new row appears
        // only when getBills emits.
        add_new_bill_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewmodel.billStatus.idot = idot;
                viewmodel.billStatus.rut = rut_bill_input.getText().toString().trim();
                // parseUnsignedLong reads the trimmed digits as a non-negative long, for example
                // "00123" gives 123.
                viewmodel.billStatus.bill_number = Long.parseUnsignedLong(bill_number_input.getText().toString().trim());
                viewmodel.billStatus.bill_amount = Long.parseUnsignedLong(bill_amount_input.getText().toString().trim());

                viewmodel.addNewBill();

                datepickerTextInput.setText("");
                rut_bill_input.setText("");
                bill_number_input.setText("");
                bill_amount_input.setText("");

                viewmodel.formStatus.factura_gasto = true;
                viewmodel.updateFormStatus();
                viewmodel.setBillFormCurrentState(MainActivityViewModel.BillFormState.EMPTY);
            }
        });

        viewmodel.getAddNewBillButtonState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                add_new_bill_btn.setEnabled(aBoolean);
            }
        });

        // Three columns. The adapter holds dataset itself, so in-place changes followed by
        // notifyDataSetChanged refresh the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GalleryRecyclerviewAdapter(dataset, requireContext());
        recyclerView.setAdapter(adapter);

        // The database read runs on the pool thread. Afterwards only the main thread touches the
        // list and the adapter, through the posted refill.
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reads every media row of this idot and keeps only OT_AFTER, the type the capture
                // and gallery callbacks insert.
                List<MediaInternalStorageEntity> medias = AppEvtalixERP.AppDB.mediaInternalStorageDao().getByIdot(idot);
                ArrayList<Uri> stored = new ArrayList<>();

                medias.forEach(new Consumer<MediaInternalStorageEntity>() {
                    @Override
                    public void accept(MediaInternalStorageEntity mediaInternalStorageEntity) {
                        if (mediaInternalStorageEntity.directory_type == MediaInternalStorageEntity.OT_AFTER) {
                            stored.add(Uri.parse(mediaInternalStorageEntity.uri));
                        }
                    }
                });

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the whole list, including anything restored from the saved
                        // state, with the stored rows, so restored URIs are not listed twice.
                        dataset.clear();
                        dataset.addAll(stored);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // Check if the saved instance state is not null
        if (savedInstanceState != null) {
            // Set the scroll view's vertical scroll position based on the saved value
            scrollview.setScrollY((int) savedInstanceState.getFloat("scrollY"));
        }
    }

    /**
     * The view model is activity-scoped and outlives this fragment, so its report state is cleared
     * here explicitly.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.added_bill_views_layout = null;
        viewmodel.clearReportValuesFragmentState();
    }

    /**
     * Launches the chosen capture intent only when CAMERA is granted. Otherwise it shows the
     * disclosure dialog; its accept path requests the permission and, on grant, reopens the choice
     * list, so the user chooses again.
     */
    private void fireProperAction(Intent intent) {
        int cameraPermission = requireContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA);

        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            // The target is named media_<idot>_<yyyyMMdd_HHmmss>, in local time, with .jpg for a
            // photo and .mp4 for anything else; for idot 42 it starts with media_42_.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = null;

            if (intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                imageFileName = "media_" + idot + "_" + timeStamp + ".jpg";
            } else {
                imageFileName = "media_" + idot + "_" + timeStamp + ".mp4";
            }

            // The file goes under the app's private files directory in Pictures/OT_AFTER_DIR_NAME,
            // created on first use; FileProvider turns it into a content URI the camera app can
            // write to.
            File destDir = new File(requireContext().getFilesDir(), Environment.DIRECTORY_PICTURES + "/" + MediaInternalStorageEntity.OT_AFTER_DIR_NAME);
            File destFile = new File(destDir, imageFileName);

            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            cameraPhotoUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", destFile);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
            // setFlags replaces any flags already on the intent with the write grant, which lets
            // the camera app write to the content URI.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // resolveActivity returns null when no installed app handles the action; a toast is
            // shown then instead of launching.
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                openCaptureImageActivityResultLauncher.launch(intent);
            } else {
                Toast.makeText(requireContext(), R.string.cant_open_camera_app_msg, Toast.LENGTH_LONG).show();
            }
        } else {
            cameraProminentDisclosureDialog.show();
        }

    }


    /**
     * Accept in the disclosure dialog starts the runtime CAMERA permission request.
     */
    private final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            requestCameraPermissionLauncher.launch(
                    Manifest.permission.CAMERA);
        }
    };

    /**
     * On grant the choice list is shown again, because the earlier choice was dropped while the
     * permission was missing.
     */
    public final ActivityResultLauncher<String> requestCameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            pickPhotoOrVideoDialog.show();
        } else {
            Toast.makeText(requireContext(), R.string.camera_permission_denied_msg, Toast.LENGTH_SHORT).show();
        }
    });

    /**
     * On RESULT_OK the capture is recorded as "after" media (OT_AFTER, the value the loader
     * filters on). The has_image_after and has_video_after flags are set from the MIME
     * type, and then the upload runs. The list update happens on the main thread at once, without
     * waiting for the insert.
     */
    public ActivityResultLauncher<Intent> openCaptureImageActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // The MIME type decides the flag. A type containing neither "image" nor "video"
                // only leaves the stored row. Set here on the main thread, where the other form
                // fields are written.
                if (AppEvtalixERP.getMimeType(cameraPhotoUri, requireContext()).contains("image")) {
                    viewmodel.formStatus.has_image_after = true;
                }

                if (AppEvtalixERP.getMimeType(cameraPhotoUri, requireContext()).contains("video")) {
                    viewmodel.formStatus.has_video_after = true;
                }

                AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Stored with idot and OT_AFTER, so the loader in onViewCreated lists it
                        // the next time the view is built.
                        MediaInternalStorageEntity entity = new MediaInternalStorageEntity();
                        entity.idot = idot;
                        entity.directory_type = MediaInternalStorageEntity.OT_AFTER;
                        entity.uri = cameraPhotoUri.toString();
                        AppEvtalixERP.AppDB.mediaInternalStorageDao().insert(entity);

                        // Runs after the insert, so the has_image_after or has_video_after value
                        // set above is pushed once the row exists, and the upload follows.
                        viewmodel.updateFormStatus();
                        viewmodel.uploadFile(requireContext());
                    }
                });

                dataset.add(cameraPhotoUri);
                adapter.notifyDataSetChanged();
            } else {
                // Any result other than RESULT_OK, for example backing out of the camera, only
                // shows a toast and stores nothing.
                Toast.makeText(requireContext(), getString(R.string.no_photo_obtained), Toast.LENGTH_SHORT).show();
            }
        }
    });

    private final DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            // Opens the privacy policy page in whichever app handles ACTION_VIEW for web links, if
            // one resolves.
            Intent webpage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.erp-vendor.example/politica-privacidad.html"));

            if (webpage.resolveActivity(requireContext().getPackageManager()) != null) {
                webActivityResultLauncher.launch(webpage);
            } else {
                ((MainActivity) requireActivity()).getSnackbar().show(getString(R.string.error_opening_web_page_msg), AppSnackbar.ERR, Snackbar.LENGTH_LONG);
            }
        }
    };

    /**
     * Whatever the browser returns, the disclosure dialog is shown again so the user can still
     * accept or reject.
     */
    ActivityResultLauncher<Intent> webActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            cameraProminentDisclosureDialog.show();
        }
    });

    /**
     * Opens the photo or video choice; the permission is checked only after a choice is made.
     */
    private final View.OnClickListener onCameraButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pickPhotoOrVideoDialog.show();
        }
    };

    /**
     * On confirm, the selection is formatted in UTC as dd/MM/yyyy into the date text view, which
     * fires the bill watcher, and the raw milliseconds go to billStatus.date for the next
     * addNewBill.
     */
    private final View.OnClickListener openDatepickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker is reused, so the listener of an earlier tap is dropped first.
            datePicker.clearOnPositiveButtonClickListeners();
            datePicker
                    .addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                        @Override
                        public void onPositiveButtonClick(Long selection) {
                            java.time.Instant instant = java.time.Instant.ofEpochMilli(selection);
                            java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy").withZone(java.time.ZoneId.of("UTC"));
                            String date = instant.atZone(java.time.ZoneId.of("UTC")).format(formatter);

                            datepickerTextInput.setText(date);
                            viewmodel.billStatus.date = selection;

                        }
                    });
            datePicker.show(requireActivity().getSupportFragmentManager(), "tag");
        }
    };

    /**
     * The callback receives up to MAX_NUM_OF_MEDIA_ITEMS_SELECTED_FROM_GALLERY URIs. An empty list
     * means the picker was dismissed.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickImageAndVideoFromGallery = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(AssignmentDetailsFragment.MAX_NUM_OF_MEDIA_ITEMS_SELECTED_FROM_GALLERY), uris -> {
        // Each URI gets a persistable read grant on API 30 (R) and above, then an OT_AFTER row.
        // The flags accumulate over the batch, for example two photos and one video set both
        // has_image_after and has_video_after. Then updateFormStatus and uploadFile run once for
        // the whole batch.
        if (!uris.isEmpty()) {
            AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < uris.size(); i++) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            requireContext().getContentResolver().takePersistableUriPermission(uris.get(i), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        MediaInternalStorageEntity entity = new MediaInternalStorageEntity();
                        entity.idot = idot;
                        entity.directory_type = MediaInternalStorageEntity.OT_AFTER;
                        entity.uri = uris.get(i).toString();
                        AppEvtalixERP.AppDB.mediaInternalStorageDao().insert(entity);

                        if (AppEvtalixERP.getMimeType(uris.get(i), requireContext()).contains("image")) {
                            viewmodel.formStatus.has_image_after = true;
                        }

                        if (AppEvtalixERP.getMimeType(uris.get(i), requireContext()).contains("video")) {
                            viewmodel.formStatus.has_video_after = true;
                        }
                    }

                    viewmodel.updateFormStatus();
                    viewmodel.uploadFile(requireContext());

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The grid's list is changed on the main thread, where the adapter
                            // reads it.
                            dataset.addAll(uris);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // An empty list means the picker was dismissed; only a toast is shown.
            Toast.makeText(requireContext(), getString(R.string.no_photo_obtained), Toast.LENGTH_SHORT).show();
        }
    });
}
