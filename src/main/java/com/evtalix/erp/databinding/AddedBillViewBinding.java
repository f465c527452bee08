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
 * View binding for the added_bill_view layout.
 */
public final class AddedBillViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addedBillAmount;

  @NonNull
  public final TextView addedBillAmountTitle;

  @NonNull
  public final TextView addedBillDate;

  @NonNull
  public final TextView addedBillDateTitle;

  @NonNull
  public final TextView addedBillNum;

  @NonNull
  public final TextView addedBillNumTitle;

  @NonNull
  public final TextView addedBillRut;

  @NonNull
  public final TextView addedBillRutTitle;

  @NonNull
  public final Button removeBill;

  private AddedBillViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addedBillAmount, @NonNull TextView addedBillAmountTitle,
      @NonNull TextView addedBillDate, @NonNull TextView addedBillDateTitle,
      @NonNull TextView addedBillNum, @NonNull TextView addedBillNumTitle,
      @NonNull TextView addedBillRut, @NonNull TextView addedBillRutTitle,
      @NonNull Button removeBill) {
    this.rootView = rootView;
    this.addedBillAmount = addedBillAmount;
    this.addedBillAmountTitle = addedBillAmountTitle;
    this.addedBillDate = addedBillDate;
    this.addedBillDateTitle = addedBillDateTitle;
    this.addedBillNum = addedBillNum;
    this.addedBillNumTitle = addedBillNumTitle;
    this.addedBillRut = addedBillRut;
    this.addedBillRutTitle = addedBillRutTitle;
    this.removeBill = removeBill;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddedBillViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddedBillViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.added_bill_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddedBillViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.added_bill_amount;
      TextView addedBillAmount = ViewBindings.findChildViewById(rootView, id);
      if (addedBillAmount == null) {
        break missingId;
      }

      id = R.id.added_bill_amount_title;
      TextView addedBillAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (addedBillAmountTitle == null) {
        break missingId;
      }

      id = R.id.added_bill_date;
      TextView addedBillDate = ViewBindings.findChildViewById(rootView, id);
      if (addedBillDate == null) {
        break missingId;
      }

      id = R.id.added_bill_date_title;
      TextView addedBillDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (addedBillDateTitle == null) {
        break missingId;
      }

      id = R.id.added_bill_num;
      TextView addedBillNum = ViewBindings.findChildViewById(rootView, id);
      if (addedBillNum == null) {
        break missingId;
      }

      id = R.id.added_bill_num_title;
      TextView addedBillNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (addedBillNumTitle == null) {
        break missingId;
      }

      id = R.id.added_bill_rut;
      TextView addedBillRut = ViewBindings.findChildViewById(rootView, id);
      if (addedBillRut == null) {
        break missingId;
      }

      id = R.id.added_bill_rut_title;
      TextView addedBillRutTitle = ViewBindings.findChildViewById(rootView, id);
      if (addedBillRutTitle == null) {
        break missingId;
      }

      id = R.id.remove_bill;
      Button removeBill = ViewBindings.findChildViewById(rootView, id);
      if (removeBill == null) {
        break missingId;
      }

      return new AddedBillViewBinding((ConstraintLayout) rootView, addedBillAmount,
          addedBillAmountTitle, addedBillDate, addedBillDateTitle, addedBillNum, addedBillNumTitle,
          addedBillRut, addedBillRutTitle, removeBill);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
