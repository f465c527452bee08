/*
 * Holds typed references to the views of the fragment_report_values layout, whose root is a
 * FrameLayout. A caller gets an instance from inflate, which inflates the layout and passes its
 * root to bind, or calls bind directly on a root that is already inflated. bind looks up each view
 * by id in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names that id. Only when every lookup succeeds does it call the
 * private constructor, which stores the views in public final fields. getRoot gives back the root
 * view held by the instance.
 */
package com.evtalix.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evtalix.erp.R;

// View Binding Class para manejar la vista.
public final class FragmentReportValuesBinding implements ViewBinding {
  // Variables principales
  @NonNull
  private final FrameLayout rootView;

  // Variables de los componentes de la vista
  @NonNull
  public final ConstraintLayout addBillView;
  /**
   * Each public field is final and is set once in the private constructor. Only bind calls that
   * constructor, and only after checking that the lookup for every view returned non-null, so each
   * field refers to a view found under the bound root.
   */
  @NonNull
  public final Button addNewBill;
  @NonNull
  public final LinearLayoutCompat addedBillView;
  @NonNull
  public final TextView assignmentDetailNombreCliente;
  @NonNull
  public final TextInputLayout billAmount;
  @NonNull
  public final TextInputEditText billAmountInput;
  @NonNull
  public final TextInputLayout billNumber;
  @NonNull
  public final TextInputEditText billNumberInput;
  @NonNull
  public final SwitchMaterial billSwitcher;
  @NonNull
  public final ImageView cameraImg;
  @NonNull
  public final TextView cameraLabel;
  @NonNull
  public final ConstraintLayout datepicker;
  @NonNull
  public final Button datepickerButton;
  @NonNull
  public final TextView datepickerTextview;
  @NonNull
  public final TextView esObligatorio;
  @NonNull
  public final ImageView galleryImg;
  @NonNull
  public final TextView galleryLabel;
  /**
   * Guidelines are ConstraintLayout helpers that only position other views and are not drawn, yet
   * bind still requires them, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline3;
  @NonNull
  public final Guideline guideline6;
  @NonNull
  public final TextInputLayout jobDescription;
  @NonNull
  public final TextInputEditText jobDescriptionInput;
  @NonNull
  public final ConstraintLayout pickFromCamera;
  @NonNull
  public final ConstraintLayout pickFromGallery;
  @NonNull
  public final TextView profilePicturePickerTitle;
  @NonNull
  public final TextView profilePicturePickerTitle2;
  @NonNull
  public final RadioButton radioButtonCheque;
  @NonNull
  public final RadioButton radioButtonEfectivo;
  @NonNull
  public final RadioButton radioButtonOtros;
  @NonNull
  public final RadioButton radioButtonTransferencia;
  @NonNull
  public final RadioGroup radioGroup;
  /**
   * bind only finds this RecyclerView and sets no adapter or layout manager on it, so the caller
   * must attach both before it shows any items.
   */
  @NonNull
  public final RecyclerView recyclerviewGalleryAfter;
  @NonNull
  public final Button reportOt;
  @NonNull
  public final TextInputLayout rutBill;
  @NonNull
  public final TextInputEditText rutBillInput;
  /**
   * The ScrollView is found as a descendant, so it is not the root; the root is the FrameLayout
   * above it, which is what getRoot returns.
   */
  @NonNull
  public final ScrollView scrollviewReportValuesFragment;
  @NonNull
  public final LinearLayoutCompat swicherLayout;
  @NonNull
  public final SwitchMaterial switchTarea1;
  @NonNull
  public final SwitchMaterial switchTarea2;
  @NonNull
  public final TextView tarea1Title;
  @NonNull
  public final TextView tarea1Txt;
  @NonNull
  public final TextView tarea2Txt;
  @NonNull
  public final TextView titleFormaPago;
  @NonNull
  public final TextInputLayout totalAmountIva;
  @NonNull
  public final TextInputEditText totalAmountIvaInput;

  // Metodos de la clase ViewBinding
  private FragmentReportValuesBinding(
      @NonNull FrameLayout rootView,
      @NonNull ConstraintLayout addBillView,
      @NonNull Button addNewBill,
      @NonNull LinearLayoutCompat addedBillView,
      @NonNull TextView assignmentDetailNombreCliente,
      @NonNull TextInputLayout billAmount,
      @NonNull TextInputEditText billAmountInput,
      @NonNull TextInputLayout billNumber,
      @NonNull TextInputEditText billNumberInput,
      @NonNull SwitchMaterial billSwitcher,
      @NonNull ImageView cameraImg,
      @NonNull TextView cameraLabel,
      @NonNull ConstraintLayout datepicker,
      @NonNull Button datepickerButton,
      @NonNull TextView datepickerTextview,
      @NonNull TextView esObligatorio,
      @NonNull ImageView galleryImg,
      @NonNull TextView galleryLabel,
      @NonNull Guideline guideline3,
      @NonNull Guideline guideline6,
      @NonNull TextInputLayout jobDescription,
      @NonNull TextInputEditText jobDescriptionInput,
      @NonNull ConstraintLayout pickFromCamera,
      @NonNull ConstraintLayout pickFromGallery,
      @NonNull TextView profilePicturePickerTitle,
      @NonNull TextView profilePicturePickerTitle2,
      @NonNull RadioButton radioButtonCheque,
      @NonNull RadioButton radioButtonEfectivo,
      @NonNull RadioButton radioButtonOtros,
      @NonNull RadioButton radioButtonTransferencia,
      @NonNull RadioGroup radioGroup,
      @NonNull RecyclerView recyclerviewGalleryAfter,
      @NonNull Button reportOt,
      @NonNull TextInputLayout rutBill,
      @NonNull TextInputEditText rutBillInput,
      @NonNull ScrollView scrollviewReportValuesFragment,
      @NonNull LinearLayoutCompat swicherLayout,
      @NonNull SwitchMaterial switchTarea1,
      @NonNull SwitchMaterial switchTarea2,
      @NonNull TextView tarea1Title,
      @NonNull TextView tarea1Txt,
      @NonNull TextView tarea2Txt,
      @NonNull TextView titleFormaPago,
      @NonNull TextInputLayout totalAmountIva,
      @NonNull TextInputEditText totalAmountIvaInput
  ) {
    // This constructor copies references without checking them, so every null check has to stay in
    // bind; the arguments must arrive in the same order as the parameter list.
    this.rootView = rootView;
    this.addBillView = addBillView;
    this.addNewBill = addNewBill;
    this.addedBillView = addedBillView;
    this.assignmentDetailNombreCliente = assignmentDetailNombreCliente;
    this.billAmount = billAmount;
    this.billAmountInput = billAmountInput;
    this.billNumber = billNumber;
    this.billNumberInput = billNumberInput;
    this.billSwitcher = billSwitcher;
    this.cameraImg = cameraImg;
    this.cameraLabel = cameraLabel;
    this.datepicker = datepicker;
    this.datepickerButton = datepickerButton;
    this.datepickerTextview = datepickerTextview;
    this.esObligatorio = esObligatorio;
    this.galleryImg = galleryImg;
    this.galleryLabel = galleryLabel;
    this.guideline3 = guideline3;
    this.guideline6 = guideline6;
    this.jobDescription = jobDescription;
    this.jobDescriptionInput = jobDescriptionInput;
    this.pickFromCamera = pickFromCamera;
    this.pickFromGallery = pickFromGallery;
    this.profilePicturePickerTitle = profilePicturePickerTitle;
    this.profilePicturePickerTitle2 = profilePicturePickerTitle2;
    this.radioButtonCheque = radioButtonCheque;
    this.radioButtonEfectivo = radioButtonEfectivo;
    this.radioButtonOtros = radioButtonOtros;
    this.radioButtonTransferencia = radioButtonTransferencia;
    this.radioGroup = radioGroup;
    this.recyclerviewGalleryAfter = recyclerviewGalleryAfter;
    this.reportOt = reportOt;
    this.rutBill = rutBill;
    this.rutBillInput = rutBillInput;
    this.scrollviewReportValuesFragment = scrollviewReportValuesFragment;
    this.swicherLayout = swicherLayout;
    this.switchTarea1 = switchTarea1;
    this.switchTarea2 = switchTarea2;
    this.tarea1Title = tarea1Title;
    this.tarea1Txt = tarea1Txt;
    this.tarea2Txt = tarea2Txt;
    this.titleFormaPago = titleFormaPago;
    this.totalAmountIva = totalAmountIva;
    this.totalAmountIvaInput = totalAmountIvaInput;
  }

  /**
   * Narrows the View return type of ViewBinding to FrameLayout, the type that bind casts the root
   * to, so callers need no cast of their own.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root has no parent and
   * gets no LayoutParams from one; the caller must place it in a container itself.
   */
  public static FragmentReportValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentReportValuesBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent, while a non-null parent still supplies LayoutParams for it. bind needs that
    // root, not the parent.
    View root = inflater.inflate(R.layout.fragment_report_values, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it here
    // instead of letting the inflater attach the view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception is thrown with the root
    // already attached to parent.
    return bind(root);
  }

  /**
   * Looks up every view of the layout under rootView and builds the binding, or throws when any
   * view is absent. rootView must be the FrameLayout at the top of fragment_report_values, because
   * the lookups search only its descendants and never match the root itself.
   */
  public static FragmentReportValuesBinding bind(View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and the code after the block can name it.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so only a run in which all
    // lookups succeed reaches the constructor. Checks run in field order, so when two views are
    // missing, the one listed first is the one reported.
    missingId: {
    // Each step assigns id before the lookup, and that order is what keeps id equal to the failed
    // lookup when break runs. Example: if add_new_bill is absent, id is R.id.add_new_bill at the
    // break, and the exception names that resource.
    id = R.id.add_bill_view;
    // findChildViewById returns null when no descendant has the id. Its generic return type is
    // taken from the variable, so a view of a different class under the same id fails here with a
    // ClassCastException rather than producing null.
    ConstraintLayout addBillView = ViewBindings.findChildViewById(rootView, id);
    if (addBillView == null) {
      break missingId;
    }

    id = R.id.add_new_bill;
    Button addNewBill = ViewBindings.findChildViewById(rootView, id);
    if (addNewBill == null) {
      break missingId;
    }

    id = R.id.added_bill_view;
    LinearLayoutCompat addedBillView = ViewBindings.findChildViewById(rootView, id);
    if (addedBillView == null) {
      break missingId;
    }

    id = R.id.assignment_detail_nombre_cliente;
    TextView assignmentDetailNombreCliente = ViewBindings.findChildViewById(rootView, id);
    if (assignmentDetailNombreCliente == null) {
      break missingId;
    }

    id = R.id.bill_amount;
    TextInputLayout billAmount = ViewBindings.findChildViewById(rootView, id);
    if (billAmount == null) {
      break missingId;
    }

    id = R.id.bill_amount_input;
    TextInputEditText billAmountInput = ViewBindings.findChildViewById(rootView, id);
    if (billAmountInput == null) {
      break missingId;
    }

    id = R.id.bill_number;
    TextInputLayout billNumber = ViewBindings.findChildViewById(rootView, id);
    if (billNumber == null) {
      break missingId;
    }

    id = R.id.bill_number_input;
    TextInputEditText billNumberInput = ViewBindings.findChildViewById(rootView, id);
    if (billNumberInput == null) {
      break missingId;
    }

    id = R.id.billSwitcher;
    SwitchMaterial billSwitcher = ViewBindings.findChildViewById(rootView, id);
    if (billSwitcher == null) {
      break missingId;
    }

    id = R.id.camera_img;
    ImageView cameraImg = ViewBindings.findChildViewById(rootView, id);
    if (cameraImg == null) {
      break missingId;
    }

    id = R.id.camera_label;
    TextView cameraLabel = ViewBindings.findChildViewById(rootView, id);
    if (cameraLabel == null) {
      break missingId;
    }

    id = R.id.datepicker;
    ConstraintLayout datepicker = ViewBindings.findChildViewById(rootView, id);
    if (datepicker == null) {
      break missingId;
    }

    id = R.id.datepicker_button;
    Button datepickerButton = ViewBindings.findChildViewById(rootView, id);
    if (datepickerButton == null) {
      break missingId;
    }

    id = R.id.datepickerTextview;
    TextView datepickerTextview = ViewBindings.findChildViewById(rootView, id);
    if (datepickerTextview == null) {
      break missingId;
    }

    id = R.id.es_obligatorio;
    TextView esObligatorio = ViewBindings.findChildViewById(rootView, id);
    if (esObligatorio == null) {
      break missingId;
    }

    id = R.id.gallery_img;
    ImageView galleryImg = ViewBindings.findChildViewById(rootView, id);
    if (galleryImg == null) {
      break missingId;
    }

    id = R.id.gallery_label;
    TextView galleryLabel = ViewBindings.findChildViewById(rootView, id);
    if (galleryLabel == null) {
      break missingId;
    }

    id = R.id.guideline3;
    Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
    if (guideline3 == null) {
      break missingId;
    }

    id = R.id.guideline6;
    Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
    if (guideline6 == null) {
      break missingId;
    }

    id = R.id.job_description;
    TextInputLayout jobDescription = ViewBindings.findChildViewById(rootView, id);
    if (jobDescription == null) {
      break missingId;
    }

    id = R.id.job_description_input;
    TextInputEditText jobDescriptionInput = ViewBindings.findChildViewById(rootView, id);
    if (jobDescriptionInput == null) {
      break missingId;
    }

    id = R.id.pick_from_camera;
    ConstraintLayout pickFromCamera = ViewBindings.findChildViewById(rootView, id);
    if (pickFromCamera == null) {
      break missingId;
    }

    id = R.id.pick_from_gallery;
    ConstraintLayout pickFromGallery = ViewBindings.findChildViewById(rootView, id);
    if (pickFromGallery == null) {
      break missingId;
    }

    id = R.id.profile_picture_picker_title;
    TextView profilePicturePickerTitle = ViewBindings.findChildViewById(rootView, id);
    if (profilePicturePickerTitle == null) {
      break missingId;
    }

    id = R.id.profile_picture_picker_title2;
    TextView profilePicturePickerTitle2 = ViewBindings.findChildViewById(rootView, id);
    if (profilePicturePickerTitle2 == null) {
      break missingId;
    }

    id = R.id.radio_button_cheque;
    RadioButton radioButtonCheque = ViewBindings.findChildViewById(rootView, id);
    if (radioButtonCheque == null) {
      break missingId;
    }

    id = R.id.radio_button_efectivo;
    RadioButton radioButtonEfectivo = ViewBindings.findChildViewById(rootView, id);
    if (radioButtonEfectivo == null) {
      break missingId;
    }

    id = R.id.radio_button_otros;
    RadioButton radioButtonOtros = ViewBindings.findChildViewById(rootView, id);
    if (radioButtonOtros == null) {
      break missingId;
    }

    id = R.id.radio_button_transferencia;
    RadioButton radioButtonTransferencia = ViewBindings.findChildViewById(rootView, id);
    if (radioButtonTransferencia == null) {
      break missingId;
    }

    id = R.id.radioGroup;
    RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
    if (radioGroup == null) {
      break missingId;
    }

    id = R.id.recyclerview_gallery_after;
    RecyclerView recyclerviewGalleryAfter = ViewBindings.findChildViewById(rootView, id);
    if (recyclerviewGalleryAfter == null) {
      break missingId;
    }

    id = R.id.report_ot;
    Button reportOt = ViewBindings.findChildViewById(rootView, id);
    if (reportOt == null) {
      break missingId;
    }

    id = R.id.rut_bill;
    TextInputLayout rutBill = ViewBindings.findChildViewById(rootView, id);
    if (rutBill == null) {
      break missingId;
    }

    id = R.id.rut_bill_input;
    TextInputEditText rutBillInput = ViewBindings.findChildViewById(rootView, id);
    if (rutBillInput == null) {
      break missingId;
    }

    id = R.id.scrollview_reportValuesFragment;
    ScrollView scrollviewReportValuesFragment = ViewBindings.findChildViewById(rootView, id);
    if (scrollviewReportValuesFragment == null) {
      break missingId;
    }

    id = R.id.swicher_layout;
    LinearLayoutCompat swicherLayout = ViewBindings.findChildViewById(rootView, id);
    if (swicherLayout == null) {
      break missingId;
    }

    id = R.id.switch_tarea1;
    SwitchMaterial switchTarea1 = ViewBindings.findChildViewById(rootView, id);
    if (switchTarea1 == null) {
      break missingId;
    }

    id = R.id.switch_tarea2;
    SwitchMaterial switchTarea2 = ViewBindings.findChildViewById(rootView, id);
    if (switchTarea2 == null) {
      break missingId;
    }

    id = R.id.tarea_1_title;
    TextView tarea1Title = ViewBindings.findChildViewById(rootView, id);
    if (tarea1Title == null) {
      break missingId;
    }

    id = R.id.tarea_1_txt;
    TextView tarea1Txt = ViewBindings.findChildViewById(rootView, id);
    if (tarea1Txt == null) {
      break missingId;
    }

    id = R.id.tarea_2_txt;
    TextView tarea2Txt = ViewBindings.findChildViewById(rootView, id);
    if (tarea2Txt == null) {
      break missingId;
    }

    id = R.id.title_forma_pago;
    TextView titleFormaPago = ViewBindings.findChildViewById(rootView, id);
    if (titleFormaPago == null) {
      break missingId;
    }

    id = R.id.total_amount_iva;
    TextInputLayout totalAmountIva = ViewBindings.findChildViewById(rootView, id);
    if (totalAmountIva == null) {
      break missingId;
    }

    id = R.id.total_amount_iva_input;
    TextInputEditText totalAmountIvaInput = ViewBindings.findChildViewById(rootView, id);
    if (totalAmountIvaInput == null) {
      break missingId;
    }

    // The cast requires the layout root to be a FrameLayout; passing any other view type to bind
    // throws ClassCastException here, after all the lookups have already succeeded.
    return new FragmentReportValuesBinding((FrameLayout) rootView, addBillView, addNewBill,
        addedBillView, assignmentDetailNombreCliente, billAmount, billAmountInput, billNumber,
        billNumberInput, billSwitcher, cameraImg, cameraLabel, datepicker, datepickerButton,
        datepickerTextview, esObligatorio, galleryImg, galleryLabel, guideline3, guideline6,
        jobDescription, jobDescriptionInput, pickFromCamera, pickFromGallery,
        profilePicturePickerTitle, profilePicturePickerTitle2, radioButtonCheque,
        radioButtonEfectivo, radioButtonOtros, radioButtonTransferencia, radioGroup,
        recyclerviewGalleryAfter, reportOt, rutBill, rutBillInput, scrollviewReportValuesFragment,
        swicherLayout, switchTarea1, switchTarea2, tarea1Title, tarea1Txt, tarea2Txt,
        titleFormaPago, totalAmountIva, totalAmountIvaInput);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, for example one ending in id/bill_number when that lookup failed,
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException that carries the resource name, in line
    // with the @NonNull fields: no binding is ever returned with a view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
