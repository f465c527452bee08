/*
 * Binds the five views of the fragment_start_screen layout, whose root is a ConstraintLayout.
 * inflate builds the view tree and passes its root to bind. bind looks up each view by id and
 * throws a NullPointerException naming the first missing one, and only a complete set reaches the
 * private constructor, which stores the views in public final fields.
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

import com.google.android.material.button.MaterialButton;
import com.evtalix.erp.R;

// View Binding Class para manejar la vista.
public final class FragmentStartScreenBinding implements ViewBinding {
  // Variables principales
  @NonNull
  private final ConstraintLayout rootView;

  // Variables de los componentes de la vista
  @NonNull
  public final Button assignmentsBtn;
  @NonNull
  public final FrameLayout badgelayout;
  @NonNull
  public final MaterialButton messagesBtn;
  @NonNull
  public final ImageView welcomeImg;
  @NonNull
  public final TextView welcomeText;

  // Metodos de la clase ViewBinding
  private FragmentStartScreenBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button assignmentsBtn,
      @NonNull FrameLayout badgelayout,
      @NonNull MaterialButton messagesBtn,
      @NonNull ImageView welcomeImg,
      @NonNull TextView welcomeText
  ) {
    this.rootView = rootView;
    this.assignmentsBtn = assignmentsBtn;
    this.badgelayout = badgelayout;
    this.messagesBtn = messagesBtn;
    this.welcomeImg = welcomeImg;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentStartScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartScreenBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    // Passing attachToRoot false keeps the returned view as the layout root, which bind needs;
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_start_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root. The lookups search only its descendants, and the
   * final cast fails with a ClassCastException for any other root type.
   */
  @NonNull
  public static FragmentStartScreenBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's id, so the message names the
    // first missing view in this order: assignments_btn, badgelayout, messages_btn, welcome_img,
    // welcome_text.
    missingId: {
    id = R.id.assignments_btn;
    Button assignmentsBtn = ViewBindings.findChildViewById(rootView, id);
    if (assignmentsBtn == null) {
      break missingId;
    }

    id = R.id.badgelayout;
    FrameLayout badgelayout = ViewBindings.findChildViewById(rootView, id);
    if (badgelayout == null) {
      break missingId;
    }

    id = R.id.messages_btn;
    MaterialButton messagesBtn = ViewBindings.findChildViewById(rootView, id);
    if (messagesBtn == null) {
      break missingId;
    }

    id = R.id.welcome_img;
    ImageView welcomeImg = ViewBindings.findChildViewById(rootView, id);
    if (welcomeImg == null) {
      break missingId;
    }

    id = R.id.welcome_text;
    TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
    if (welcomeText == null) {
      break missingId;
    }

    return new FragmentStartScreenBinding((ConstraintLayout) rootView, assignmentsBtn, badgelayout,
        messagesBtn, welcomeImg, welcomeText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the thrown message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
