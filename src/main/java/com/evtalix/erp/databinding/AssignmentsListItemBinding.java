package com.evtalix.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtalix.erp.R;

/**
 * View binding for the assignments_list_item layout.
 */
public final class AssignmentsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView budgetSent;

  @NonNull
  public final Button otNumber;

  @NonNull
  public final TextView otTitle;

  private AssignmentsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView budgetSent, @NonNull Button otNumber, @NonNull TextView otTitle) {
    this.rootView = rootView;
    this.budgetSent = budgetSent;
    this.otNumber = otNumber;
    this.otTitle = otTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assignments_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentsListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.budget_sent;
      TextView budgetSent = ViewBindings.findChildViewById(rootView, id);
      if (budgetSent == null) {
        break missingId;
      }

      id = R.id.ot_number;
      Button otNumber = ViewBindings.findChildViewById(rootView, id);
      if (otNumber == null) {
        break missingId;
      }

      id = R.id.ot_title;
      TextView otTitle = ViewBindings.findChildViewById(rootView, id);
      if (otTitle == null) {
        break missingId;
      }

      return new AssignmentsListItemBinding((ConstraintLayout) rootView, budgetSent, otNumber,
          otTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
