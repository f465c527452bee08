/*
 * Binds the views of the fragment_debug layout to typed final fields, so callers reach them
 * without their own id lookups. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up ten child views by id in a fixed order and builds the binding only when
 * every lookup succeeds. If a lookup returns null, bind throws a NullPointerException naming that
 * view's resource. The root itself is cast to ConstraintLayout, so a layout with another root type
 * fails at that cast.
 */
package com.evtalix.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtalix.erp.R;

/**
 * Holds the layout root and its required children; instances come only from bind, through the
 * private constructor.
 */
public final class FragmentDebugBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which fixes its type as ConstraintLayout for
   * callers.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout decorview;

  @NonNull
  public final Button geofenceBtn;

  @NonNull
  public final TextView latitude;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final TextView locationLastUpdate;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final TextView longitude;

  @NonNull
  public final Button testBtn;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final TextView versionStr;

  /**
   * Private so that every instance passes through bind, which has already checked that each view
   * is non-null.
   */
  private FragmentDebugBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout decorview,
      @NonNull Button geofenceBtn, @NonNull TextView latitude, @NonNull ImageView locationIcon,
      @NonNull TextView locationLastUpdate, @NonNull ConstraintLayout locationLayout,
      @NonNull TextView longitude, @NonNull Button testBtn, @NonNull TextView versionName,
      @NonNull TextView versionStr) {
    this.rootView = rootView;
    this.decorview = decorview;
    this.geofenceBtn = geofenceBtn;
    this.latitude = latitude;
    this.locationIcon = locationIcon;
    this.locationLastUpdate = locationLastUpdate;
    this.locationLayout = locationLayout;
    this.longitude = longitude;
    this.testBtn = testBtn;
    this.versionName = versionName;
    this.versionStr = versionStr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no layout params from a parent are applied
    // to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches; with true it would return the parent instead of
    // the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // The lookups run in this order and the first null ends the chain, so if both decorview and
      // geofence_btn are missing, only decorview is reported.
      id = R.id.decorview;
      FrameLayout decorview = ViewBindings.findChildViewById(rootView, id);
      if (decorview == null) {
        break missingId;
      }

      id = R.id.geofence_btn;
      Button geofenceBtn = ViewBindings.findChildViewById(rootView, id);
      if (geofenceBtn == null) {
        break missingId;
      }

      id = R.id.latitude;
      TextView latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.location_last_update;
      TextView locationLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (locationLastUpdate == null) {
        break missingId;
      }

      id = R.id.location_layout;
      ConstraintLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.longitude;
      TextView longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      id = R.id.test_btn;
      Button testBtn = ViewBindings.findChildViewById(rootView, id);
      if (testBtn == null) {
        break missingId;
      }

      id = R.id.versionName;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.version_str;
      TextView versionStr = ViewBindings.findChildViewById(rootView, id);
      if (versionStr == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, matching the type that getRoot
      // returns.
      return new FragmentDebugBinding((ConstraintLayout) rootView, decorview, geofenceBtn,
          latitude, locationIcon, locationLastUpdate, locationLayout, longitude, testBtn,
          versionName, versionStr);
    }
    // id still holds the value from the failed lookup and is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
