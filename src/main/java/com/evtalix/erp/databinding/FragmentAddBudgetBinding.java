/*
 * Holds typed references to the eighteen views of the add-budget fragment layout: input fields,
 * buttons, a scrollable budget table with a preview row, and total labels. The inflate overloads
 * build the layout and hand its root to bind. bind resolves every child by id, stopping at the
 * first one it cannot find and throwing with that id's resource name. Instances come only from
 * bind through the private constructor, so a returned binding always has every field populated and
 * fixed. Callers then read and write these views through the public fields, and use getRoot to
 * hand the whole layout to the fragment.
 */
package com.evtalix.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evtalix.erp.R;

public final class FragmentAddBudgetBinding implements ViewBinding {
  /**
   * The layout's top-level view, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addNewBudgetItem;

  @NonNull
  public final TextInputEditText billAmountInput;

  @NonNull
  public final TextInputEditText billNumberInput;

  /**
   * budgetCost, budgetDetail and budgetQuantity are TextInputLayout wrappers, so their typed text
   * is reached through getEditText(). The three TextInputEditText fields, by contrast, are the
   * edit boxes themselves.
   */
  @NonNull
  public final TextInputLayout budgetCost;

  @NonNull
  public final TextInputLayout budgetDetail;

  @NonNull
  public final TextInputLayout budgetQuantity;

  @NonNull
  public final ScrollView budgetScrollview;

  @NonNull
  public final TableLayout budgetTable;

  @NonNull
  public final TextView detailPreview;

  @NonNull
  public final LinearLayoutCompat itemForm;

  @NonNull
  public final TextView quantityPreview;

  @NonNull
  public final TextInputEditText rutBillInput;

  /**
   * A second ConstraintLayout nested inside the root and distinct from rootView; mixing the two up
   * changes which container a caller edits.
   */
  @NonNull
  public final ConstraintLayout scrollviewContainer;

  @NonNull
  public final Button sendNewBudget;

  @NonNull
  public final TableRow tableRowPreview;

  @NonNull
  public final TextView totalForBudgetTxt;

  @NonNull
  public final TextView totalForBudgetValue;

  @NonNull
  public final TextView valuePreview;

  private FragmentAddBudgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addNewBudgetItem, @NonNull TextInputEditText billAmountInput,
      @NonNull TextInputEditText billNumberInput, @NonNull TextInputLayout budgetCost,
      @NonNull TextInputLayout budgetDetail, @NonNull TextInputLayout budgetQuantity,
      @NonNull ScrollView budgetScrollview, @NonNull TableLayout budgetTable,
      @NonNull TextView detailPreview, @NonNull LinearLayoutCompat itemForm,
      @NonNull TextView quantityPreview, @NonNull TextInputEditText rutBillInput,
      @NonNull ConstraintLayout scrollviewContainer, @NonNull Button sendNewBudget,
      @NonNull TableRow tableRowPreview, @NonNull TextView totalForBudgetTxt,
      @NonNull TextView totalForBudgetValue, @NonNull TextView valuePreview) {
    this.rootView = rootView;
    this.addNewBudgetItem = addNewBudgetItem;
    this.billAmountInput = billAmountInput;
    this.billNumberInput = billNumberInput;
    this.budgetCost = budgetCost;
    this.budgetDetail = budgetDetail;
    this.budgetQuantity = budgetQuantity;
    this.budgetScrollview = budgetScrollview;
    this.budgetTable = budgetTable;
    this.detailPreview = detailPreview;
    this.itemForm = itemForm;
    this.quantityPreview = quantityPreview;
    this.rutBillInput = rutBillInput;
    this.scrollviewContainer = scrollviewContainer;
    this.sendNewBudget = sendNewBudget;
    this.tableRowPreview = tableRowPreview;
    this.totalForBudgetTxt = totalForBudgetTxt;
    this.totalForBudgetValue = totalForBudgetValue;
    this.valuePreview = valuePreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBudgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBudgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's own root instead of the parent, which bind relies
    // on; attachment happens in the next step if requested.
    View root = inflater.inflate(R.layout.fragment_add_budget, parent, false);
    // When attachToParent is true, parent must not be null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBudgetBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view, whose id is then reported.
    int id;
    // Lookups run in alphabetical order of the field names, matching the constructor parameters.
    // When several views are missing, only the first in this order is reported: with both
    // budget_table and value_preview absent, the message names budget_table.
    missingId: {
      id = R.id.add_new_budget_item;
      // Each lookup searches the view tree below rootView by id, so views nested inside
      // scrollviewContainer or the table are still found.
      Button addNewBudgetItem = ViewBindings.findChildViewById(rootView, id);
      if (addNewBudgetItem == null) {
        break missingId;
      }

      id = R.id.bill_amount_input;
      TextInputEditText billAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (billAmountInput == null) {
        break missingId;
      }

      id = R.id.bill_number_input;
      TextInputEditText billNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (billNumberInput == null) {
        break missingId;
      }

      id = R.id.budget_cost;
      TextInputLayout budgetCost = ViewBindings.findChildViewById(rootView, id);
      if (budgetCost == null) {
        break missingId;
      }

      id = R.id.budget_detail;
      TextInputLayout budgetDetail = ViewBindings.findChildViewById(rootView, id);
      if (budgetDetail == null) {
        break missingId;
      }

      id = R.id.budget_quantity;
      TextInputLayout budgetQuantity = ViewBindings.findChildViewById(rootView, id);
      if (budgetQuantity == null) {
        break missingId;
      }

      id = R.id.budget_scrollview;
      ScrollView budgetScrollview = ViewBindings.findChildViewById(rootView, id);
      if (budgetScrollview == null) {
        break missingId;
      }

      id = R.id.budget_table;
      TableLayout budgetTable = ViewBindings.findChildViewById(rootView, id);
      if (budgetTable == null) {
        break missingId;
      }

      id = R.id.detail_preview;
      TextView detailPreview = ViewBindings.findChildViewById(rootView, id);
      if (detailPreview == null) {
        break missingId;
      }

      id = R.id.item_form;
      LinearLayoutCompat itemForm = ViewBindings.findChildViewById(rootView, id);
      if (itemForm == null) {
        break missingId;
      }

      id = R.id.quantity_preview;
      TextView quantityPreview = ViewBindings.findChildViewById(rootView, id);
      if (quantityPreview == null) {
        break missingId;
      }

      id = R.id.rut_bill_input;
      TextInputEditText rutBillInput = ViewBindings.findChildViewById(rootView, id);
      if (rutBillInput == null) {
        break missingId;
      }

      id = R.id.scrollview_container;
      ConstraintLayout scrollviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewContainer == null) {
        break missingId;
      }

      id = R.id.send_new_budget;
      Button sendNewBudget = ViewBindings.findChildViewById(rootView, id);
      if (sendNewBudget == null) {
        break missingId;
      }

      id = R.id.table_row_preview;
      TableRow tableRowPreview = ViewBindings.findChildViewById(rootView, id);
      if (tableRowPreview == null) {
        break missingId;
      }

      id = R.id.total_for_budget_txt;
      TextView totalForBudgetTxt = ViewBindings.findChildViewById(rootView, id);
      if (totalForBudgetTxt == null) {
        break missingId;
      }

      id = R.id.total_for_budget_value;
      TextView totalForBudgetValue = ViewBindings.findChildViewById(rootView, id);
      if (totalForBudgetValue == null) {
        break missingId;
      }

      id = R.id.value_preview;
      TextView valuePreview = ViewBindings.findChildViewById(rootView, id);
      if (valuePreview == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all eighteen lookups succeed, so a root of
      // another type raises ClassCastException rather than the missing-view error.
      return new FragmentAddBudgetBinding((ConstraintLayout) rootView, addNewBudgetItem,
          billAmountInput, billNumberInput, budgetCost, budgetDetail, budgetQuantity,
          budgetScrollview, budgetTable, detailPreview, itemForm, quantityPreview, rutBillInput,
          scrollviewContainer, sendNewBudget, tableRowPreview, totalForBudgetTxt,
          totalForBudgetValue, valuePreview);
    }
    // id keeps the value assigned just before the failed lookup, so a missing budget_table
    // produces a message ending in a resource name of the form <package>:id/budget_table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
