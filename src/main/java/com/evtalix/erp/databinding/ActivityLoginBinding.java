package com.evtalix.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evtalix.erp.R;

/**
 * View binding for the activity_login layout.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText edittextInputPassword;

  @NonNull
  public final TextInputEditText edittextInputRut;

  @NonNull
  public final TextInputLayout inputPassword;

  @NonNull
  public final TextInputLayout inputRut;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LoadingLayoutBinding loginLoading;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edittextInputPassword,
      @NonNull TextInputEditText edittextInputRut, @NonNull TextInputLayout inputPassword,
      @NonNull TextInputLayout inputRut, @NonNull Button loginButton,
      @NonNull LoadingLayoutBinding loginLoading) {
    this.rootView = rootView;
    this.edittextInputPassword = edittextInputPassword;
    this.edittextInputRut = edittextInputRut;
    this.inputPassword = inputPassword;
    this.inputRut = inputRut;
    this.loginButton = loginButton;
    this.loginLoading = loginLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.edittext_input_password;
      TextInputEditText edittextInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (edittextInputPassword == null) {
        break missingId;
      }

      id = R.id.edittext_input_rut;
      TextInputEditText edittextInputRut = ViewBindings.findChildViewById(rootView, id);
      if (edittextInputRut == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputLayout inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_rut;
      TextInputLayout inputRut = ViewBindings.findChildViewById(rootView, id);
      if (inputRut == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_loading;
      View loginLoading = ViewBindings.findChildViewById(rootView, id);
      if (loginLoading == null) {
        break missingId;
      }
      LoadingLayoutBinding binding_loginLoading = LoadingLayoutBinding.bind(loginLoading);

      return new ActivityLoginBinding((ConstraintLayout) rootView, edittextInputPassword,
          edittextInputRut, inputPassword, inputRut, loginButton, binding_loginLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
