/*
 * Holds typed references to the views of the fine-location permission dialog layout, so callers
 * reach its ten child views through fields instead of repeated id lookups. Either inflate overload
 * builds the layout and passes its root to bind. bind resolves each child by id and either returns
 * a fully populated instance or throws, naming the first id it could not find. The constructor is
 * private and called only from bind, so every instance has all fields set, and none of them change
 * afterwards.
 */
package com.evtalix.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtalix.erp.R;

public final class FineLocationPermisionDialogBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; it is private, so callers reach it only
   * through that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView explainingText;

  /**
   * Guidelines only position sibling views inside the ConstraintLayout and draw nothing, yet bind
   * still fails if either one is absent.
   */
  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final TextView listItem1;

  @NonNull
  public final TextView listItem2;

  @NonNull
  public final TextView listItem3;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView title;

  private FineLocationPermisionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView explainingText, @NonNull Guideline guideline15,
      @NonNull Guideline guideline16, @NonNull ImageView image, @NonNull ImageView image1,
      @NonNull TextView listItem1, @NonNull TextView listItem2, @NonNull TextView listItem3,
      @NonNull TextView termsText, @NonNull TextView title) {
    this.rootView = rootView;
    this.explainingText = explainingText;
    this.guideline15 = guideline15;
    this.guideline16 = guideline16;
    this.image = image;
    this.image1 = image1;
    this.listItem1 = listItem1;
    this.listItem2 = listItem2;
    this.listItem3 = listItem3;
    this.termsText = termsText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FineLocationPermisionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FineLocationPermisionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, and bind needs
    // that root; attaching is done separately below.
    View root = inflater.inflate(R.layout.fine_location_permision_dialog, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FineLocationPermisionDialogBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.explaining_text;
      TextView explainingText = ViewBindings.findChildViewById(rootView, id);
      if (explainingText == null) {
        break missingId;
      }

      id = R.id.guideline15;
      Guideline guideline15 = ViewBindings.findChildViewById(rootView, id);
      if (guideline15 == null) {
        break missingId;
      }

      id = R.id.guideline16;
      Guideline guideline16 = ViewBindings.findChildViewById(rootView, id);
      if (guideline16 == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.list_item1;
      TextView listItem1 = ViewBindings.findChildViewById(rootView, id);
      if (listItem1 == null) {
        break missingId;
      }

      id = R.id.list_item2;
      TextView listItem2 = ViewBindings.findChildViewById(rootView, id);
      if (listItem2 == null) {
        break missingId;
      }

      id = R.id.list_item3;
      TextView listItem3 = ViewBindings.findChildViewById(rootView, id);
      if (listItem3 == null) {
        break missingId;
      }

      id = R.id.terms_text;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed, so a root of another view type fails
      // with a ClassCastException rather than the missing-view message.
      return new FineLocationPermisionDialogBinding((ConstraintLayout) rootView, explainingText,
          guideline15, guideline16, image, image1, listItem1, listItem2, listItem3, termsText,
          title);
    }
    // id still holds the lookup that failed; for example, an absent title yields a resource name
    // of the form <package>:id/title in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
