/*
 * Holds typed references to the views of the fragment_assignment_details layout, so a fragment can
 * reach them without repeated lookups. Callers get an instance through either inflate overload,
 * which inflates the layout and hands the root to bind, or by calling bind directly on a root that
 * is already inflated. bind resolves each required child by its resource id in a fixed order. Only
 * when every lookup succeeds does it call the private constructor, which stores the views in final
 * public fields. If any lookup returns null, no instance is built and a NullPointerException names
 * the first id that was not found.
 */
package com.evtalix.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtalix.erp.R;

/**
 * Instances cannot be changed after construction: every field is final and set once in the
 * constructor, so a binding stays tied to the one view tree it was built from. A new tree needs a
 * fresh inflate or bind call.
 */
public final class FragmentAssignmentDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot. bind casts the view it
   * receives to ConstraintLayout, so the layout's root must be of that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds a non-null view once bind returns, so callers can use them
   * without null checks. bind looks them up in the same order they are declared here.
   */
  @NonNull
  public final Button addReportValues;

  @NonNull
  public final TextView assignmentDetailEspecialidad;

  @NonNull
  public final ImageView assignmentDetailEspecialidadImageview;

  @NonNull
  public final TextView assignmentDetailEspecialidadTitle;

  @NonNull
  public final TextView assignmentDetailFecha;

  @NonNull
  public final ImageView assignmentDetailFechaImageview;

  @NonNull
  public final TextView assignmentDetailHora;

  @NonNull
  public final ImageView assignmentDetailHoraImageview;

  @NonNull
  public final TextView assignmentDetailNombreCliente;

  @NonNull
  public final ImageView assignmentDetailNombreClienteImageview;

  @NonNull
  public final TextView assignmentDetailNombreClienteTitle;

  @NonNull
  public final TextView assignmentDetailRubro;

  @NonNull
  public final ImageView assignmentDetailRubroImageview;

  @NonNull
  public final TextView assignmentDetailRubroTitle;

  @NonNull
  public final Button buttonCall;

  @NonNull
  public final Button buttonDireccion;

  @NonNull
  public final ImageView cameraImg;

  @NonNull
  public final TextView cameraLabel;

  @NonNull
  public final ConstraintLayout datetimeContent;

  @NonNull
  public final ConstraintLayout datetimeTitle;

  @NonNull
  public final TextView direccionName;

  @NonNull
  public final TextView direccionTitle;

  @NonNull
  public final ImageView encargadoImageview;

  @NonNull
  public final TextView encargadoName;

  @NonNull
  public final TextView encargadoTitle;

  @NonNull
  public final TextView esObligatorio;

  @NonNull
  public final ImageView galleryImg;

  @NonNull
  public final TextView galleryLabel;

  /**
   * The two Guideline views are bound like any other view. Because bind requires them, removing
   * either from the layout makes bind throw, even though code may never read these fields.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline6;

  /**
   * This is the androidx.appcompat Toolbar, not the platform android.widget.Toolbar. A view with
   * this id of a class that is not that Toolbar or a subclass fails the cast in bind.
   */
  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView noteTitle;

  @NonNull
  public final ConstraintLayout pickFromCamera;

  @NonNull
  public final ConstraintLayout pickFromGallery;

  @NonNull
  public final TextView profilePicturePickerTitle;

  @NonNull
  public final TextView profilePicturePickerTitle2;

  /**
   * Only the RecyclerView itself is bound; this class sets no adapter on it.
   */
  @NonNull
  public final RecyclerView recyclerviewGalleryBefore;

  @NonNull
  public final ScrollView scrollviewDetails;

  @NonNull
  public final TextView titleFormaPago;

  @NonNull
  public final TextView titleHora;

  /**
   * Private, so bind is the only way to build a binding, and bind passes only views it has already
   * checked for null. The constructor itself does no checks and only copies references.
   */
  private FragmentAssignmentDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addReportValues, @NonNull TextView assignmentDetailEspecialidad,
      @NonNull ImageView assignmentDetailEspecialidadImageview,
      @NonNull TextView assignmentDetailEspecialidadTitle, @NonNull TextView assignmentDetailFecha,
      @NonNull ImageView assignmentDetailFechaImageview, @NonNull TextView assignmentDetailHora,
      @NonNull ImageView assignmentDetailHoraImageview,
      @NonNull TextView assignmentDetailNombreCliente,
      @NonNull ImageView assignmentDetailNombreClienteImageview,
      @NonNull TextView assignmentDetailNombreClienteTitle, @NonNull TextView assignmentDetailRubro,
      @NonNull ImageView assignmentDetailRubroImageview,
      @NonNull TextView assignmentDetailRubroTitle, @NonNull Button buttonCall,
      @NonNull Button buttonDireccion, @NonNull ImageView cameraImg, @NonNull TextView cameraLabel,
      @NonNull ConstraintLayout datetimeContent, @NonNull ConstraintLayout datetimeTitle,
      @NonNull TextView direccionName, @NonNull TextView direccionTitle,
      @NonNull ImageView encargadoImageview, @NonNull TextView encargadoName,
      @NonNull TextView encargadoTitle, @NonNull TextView esObligatorio,
      @NonNull ImageView galleryImg, @NonNull TextView galleryLabel, @NonNull Guideline guideline3,
      @NonNull Guideline guideline6, @NonNull Toolbar myToolbar, @NonNull TextView noteText,
      @NonNull TextView noteTitle, @NonNull ConstraintLayout pickFromCamera,
      @NonNull ConstraintLayout pickFromGallery, @NonNull TextView profilePicturePickerTitle,
      @NonNull TextView profilePicturePickerTitle2,
      @NonNull RecyclerView recyclerviewGalleryBefore, @NonNull ScrollView scrollviewDetails,
      @NonNull TextView titleFormaPago, @NonNull TextView titleHora) {
    this.rootView = rootView;
    this.addReportValues = addReportValues;
    this.assignmentDetailEspecialidad = assignmentDetailEspecialidad;
    this.assignmentDetailEspecialidadImageview = assignmentDetailEspecialidadImageview;
    this.assignmentDetailEspecialidadTitle = assignmentDetailEspecialidadTitle;
    this.assignmentDetailFecha = assignmentDetailFecha;
    this.assignmentDetailFechaImageview = assignmentDetailFechaImageview;
    this.assignmentDetailHora = assignmentDetailHora;
    this.assignmentDetailHoraImageview = assignmentDetailHoraImageview;
    this.assignmentDetailNombreCliente = assignmentDetailNombreCliente;
    this.assignmentDetailNombreClienteImageview = assignmentDetailNombreClienteImageview;
    this.assignmentDetailNombreClienteTitle = assignmentDetailNombreClienteTitle;
    this.assignmentDetailRubro = assignmentDetailRubro;
    this.assignmentDetailRubroImageview = assignmentDetailRubroImageview;
    this.assignmentDetailRubroTitle = assignmentDetailRubroTitle;
    this.buttonCall = buttonCall;
    this.buttonDireccion = buttonDireccion;
    this.cameraImg = cameraImg;
    this.cameraLabel = cameraLabel;
    this.datetimeContent = datetimeContent;
    this.datetimeTitle = datetimeTitle;
    this.direccionName = direccionName;
    this.direccionTitle = direccionTitle;
    this.encargadoImageview = encargadoImageview;
    this.encargadoName = encargadoName;
    this.encargadoTitle = encargadoTitle;
    this.esObligatorio = esObligatorio;
    this.galleryImg = galleryImg;
    this.galleryLabel = galleryLabel;
    this.guideline3 = guideline3;
    this.guideline6 = guideline6;
    this.myToolbar = myToolbar;
    this.noteText = noteText;
    this.noteTitle = noteTitle;
    this.pickFromCamera = pickFromCamera;
    this.pickFromGallery = pickFromGallery;
    this.profilePicturePickerTitle = profilePicturePickerTitle;
    this.profilePicturePickerTitle2 = profilePicturePickerTitle2;
    this.recyclerviewGalleryBefore = recyclerviewGalleryBefore;
    this.scrollviewDetails = scrollviewDetails;
    this.titleFormaPago = titleFormaPago;
    this.titleHora = titleHora;
  }

  /**
   * Meets ViewBinding.getRoot with the narrower ConstraintLayout return type, which Java allows as
   * a covariant override, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The root therefore gets no layout params from a
    // parent and is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so inflate returns the layout's own root
    // and not the parent. The parent is still passed so that the root's layout params are built
    // from it.
    View root = inflater.inflate(R.layout.fragment_assignment_details, parent, false);
    // Attaching is done here by hand. parent must be non-null when attachToParent is true, because
    // addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported only after the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAssignmentDetailsBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the lookup that failed and can be named in the exception.
    int id;
    // Each lookup below breaks out of this block on null. Reaching the return at the end of the
    // block means every required view was found.
    missingId: {
      id = R.id.add_report_values;
      // findChildViewById is generic, so a view that has this id but another class fails with
      // ClassCastException at this assignment instead of taking the missing-id path.
      Button addReportValues = ViewBindings.findChildViewById(rootView, id);
      if (addReportValues == null) {
        break missingId;
      }

      id = R.id.assignment_detail_especialidad;
      TextView assignmentDetailEspecialidad = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailEspecialidad == null) {
        break missingId;
      }

      id = R.id.assignment_detail_especialidad_imageview;
      ImageView assignmentDetailEspecialidadImageview = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailEspecialidadImageview == null) {
        break missingId;
      }

      id = R.id.assignment_detail_especialidad_title;
      TextView assignmentDetailEspecialidadTitle = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailEspecialidadTitle == null) {
        break missingId;
      }

      id = R.id.assignment_detail_fecha;
      TextView assignmentDetailFecha = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailFecha == null) {
        break missingId;
      }

      id = R.id.assignment_detail_fecha_imageview;
      ImageView assignmentDetailFechaImageview = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailFechaImageview == null) {
        break missingId;
      }

      id = R.id.assignment_detail_hora;
      TextView assignmentDetailHora = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailHora == null) {
        break missingId;
      }

      id = R.id.assignment_detail_hora_imageview;
      ImageView assignmentDetailHoraImageview = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailHoraImageview == null) {
        break missingId;
      }

      id = R.id.assignment_detail_nombre_cliente;
      TextView assignmentDetailNombreCliente = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailNombreCliente == null) {
        break missingId;
      }

      id = R.id.assignment_detail_nombre_cliente_imageview;
      ImageView assignmentDetailNombreClienteImageview = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailNombreClienteImageview == null) {
        break missingId;
      }

      id = R.id.assignment_detail_nombre_cliente_title;
      TextView assignmentDetailNombreClienteTitle = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailNombreClienteTitle == null) {
        break missingId;
      }

      id = R.id.assignment_detail_rubro;
      TextView assignmentDetailRubro = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailRubro == null) {
        break missingId;
      }

      id = R.id.assignment_detail_rubro_imageview;
      ImageView assignmentDetailRubroImageview = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailRubroImageview == null) {
        break missingId;
      }

      id = R.id.assignment_detail_rubro_title;
      TextView assignmentDetailRubroTitle = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailRubroTitle == null) {
        break missingId;
      }

      id = R.id.button_call;
      Button buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.button_direccion;
      Button buttonDireccion = ViewBindings.findChildViewById(rootView, id);
      if (buttonDireccion == null) {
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

      id = R.id.datetime_content;
      ConstraintLayout datetimeContent = ViewBindings.findChildViewById(rootView, id);
      if (datetimeContent == null) {
        break missingId;
      }

      id = R.id.datetime_title;
      ConstraintLayout datetimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (datetimeTitle == null) {
        break missingId;
      }

      id = R.id.direccion_name;
      TextView direccionName = ViewBindings.findChildViewById(rootView, id);
      if (direccionName == null) {
        break missingId;
      }

      id = R.id.direccion_title;
      TextView direccionTitle = ViewBindings.findChildViewById(rootView, id);
      if (direccionTitle == null) {
        break missingId;
      }

      id = R.id.encargado_imageview;
      ImageView encargadoImageview = ViewBindings.findChildViewById(rootView, id);
      if (encargadoImageview == null) {
        break missingId;
      }

      id = R.id.encargado_name;
      TextView encargadoName = ViewBindings.findChildViewById(rootView, id);
      if (encargadoName == null) {
        break missingId;
      }

      id = R.id.encargado_title;
      TextView encargadoTitle = ViewBindings.findChildViewById(rootView, id);
      if (encargadoTitle == null) {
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

      id = R.id.myToolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      // Worked case: if note_text is absent, every lookup above it succeeds, id is left as
      // R.id.note_text when the break fires, and the remaining views are never looked up.
      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.note_title;
      TextView noteTitle = ViewBindings.findChildViewById(rootView, id);
      if (noteTitle == null) {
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

      id = R.id.recyclerview_gallery_before;
      RecyclerView recyclerviewGalleryBefore = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewGalleryBefore == null) {
        break missingId;
      }

      id = R.id.scrollview_details;
      ScrollView scrollviewDetails = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewDetails == null) {
        break missingId;
      }

      id = R.id.title_forma_pago;
      TextView titleFormaPago = ViewBindings.findChildViewById(rootView, id);
      if (titleFormaPago == null) {
        break missingId;
      }

      id = R.id.title_hora;
      TextView titleHora = ViewBindings.findChildViewById(rootView, id);
      if (titleHora == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a ConstraintLayout. Any other root class throws
      // ClassCastException here, after every child lookup has passed.
      return new FragmentAssignmentDetailsBinding((ConstraintLayout) rootView, addReportValues,
          assignmentDetailEspecialidad, assignmentDetailEspecialidadImageview,
          assignmentDetailEspecialidadTitle, assignmentDetailFecha, assignmentDetailFechaImageview,
          assignmentDetailHora, assignmentDetailHoraImageview, assignmentDetailNombreCliente,
          assignmentDetailNombreClienteImageview, assignmentDetailNombreClienteTitle,
          assignmentDetailRubro, assignmentDetailRubroImageview, assignmentDetailRubroTitle,
          buttonCall, buttonDireccion, cameraImg, cameraLabel, datetimeContent, datetimeTitle,
          direccionName, direccionTitle, encargadoImageview, encargadoName, encargadoTitle,
          esObligatorio, galleryImg, galleryLabel, guideline3, guideline6, myToolbar, noteText,
          noteTitle, pickFromCamera, pickFromGallery, profilePicturePickerTitle,
          profilePicturePickerTitle2, recyclerviewGalleryBefore, scrollviewDetails,
          titleFormaPago, titleHora);
    }
    // getResourceName turns the numeric id into package:type/entry form. A missing button_call
    // view, for example, is reported as com.evtalix.erp:id/button_call.
    String missingId = rootView.getResources().getResourceName(id);
    // The whole lookup sequence stops at its first gap, so if several views are missing, only the
    // earliest in the order above is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
