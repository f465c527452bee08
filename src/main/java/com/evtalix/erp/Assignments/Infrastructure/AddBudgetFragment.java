/*
 * Lets the user build a budget as rows of quantity, detail and cost, shows them in a table with a
 * running total, and sends it through the activity-scoped MainActivityViewModel. Every edit in the
 * three inputs goes through one TextWatcher to updateState. There, validateInputFields regroups
 * the numbers with dots and fills the preview row, and updateUI enables the add button only in the
 * COMPLETE state. The add button parses the fields, appends a row and calls addPresupuesto, while
 * the presupuesto LiveData redraws all item rows and recomputes the total. Two status LiveData
 * drive snackbars, and a successful send marks the assignment BUDGET_SENT.
 */
package com.evtalix.erp.Assignments.Infrastructure;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.evtalix.erp.Assignments.Infrastructure.Room.BudgetEntity;
import com.evtalix.erp.Login.Infrastructure.Result;
import com.evtalix.erp.MainActivity;
import com.evtalix.erp.MainActivityViewModel;
import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Domain.AssignmentStateFlags;
import com.evtalix.erp.Shared.Infrastructure.AppSnackbar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class AddBudgetFragment extends Fragment {

    private static final String TAG = "AddBudgetFragment";

    private DecimalFormatSymbols symbols;
    private DecimalFormat decimalFormat;
    private TextInputLayout budget_quantity, budget_detail, budget_cost;
    private Button add_new_budget_item, send_budget_btn;
    private TableLayout budget_table;
    private TableRow tablerow_preview;
    private TextView budget_total, quantity_preview, detail_preview, value_preview;
    private int idot;
    // A long, since quantity and cost can each reach nine digits and their product overflows an int.
    private long budget_total_value = 0;
    private MainActivityViewModel mainActivityViewModel;
    private AppSnackbar snackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the budget list and request statuses are shared with anything
        // else that gets this view model from the same activity.
        mainActivityViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        idot = mainActivityViewModel.getIdot();
        // The host activity must be MainActivity, or this cast throws ClassCastException.
        snackbar = ((MainActivity) requireActivity()).getSnackbar();
        // The grouping separator is forced to '.' whatever the locale, and the pattern has no
        // fraction part, so 1234567 formats as "1.234.567". The parsing below strips dots on that
        // basis.
        symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setGroupingSeparator('.');
        decimalFormat = new DecimalFormat("###,###,###", symbols);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_budget, container, false);

        budget_quantity = view.findViewById(R.id.budget_quantity);
        budget_detail = view.findViewById(R.id.budget_detail);
        budget_cost = view.findViewById(R.id.budget_cost);
        send_budget_btn = view.findViewById(R.id.send_new_budget);
        add_new_budget_item = view.findViewById(R.id.add_new_budget_item);
        budget_table = view.findViewById(R.id.budget_table);
        tablerow_preview = view.findViewById(R.id.table_row_preview);
        budget_total = view.findViewById(R.id.total_for_budget_value);
        // Shows the total held in budget_total_value before the budget LiveData delivers. The
        // field outlives a recreated view, so a rebuilt view starts from the last computed total.
        String total = requireContext().getString(R.string.budget_total_str, decimalFormat.format(budget_total_value));
        budget_total.setText(total);
        quantity_preview = tablerow_preview.findViewById(R.id.quantity_preview);
        detail_preview = tablerow_preview.findViewById(R.id.detail_preview);
        value_preview = tablerow_preview.findViewById(R.id.value_preview);

        // One watcher instance serves all three fields, so a change in any of them re-evaluates
        // the whole form, and they share its re-entry flag.
        this.budget_quantity.getEditText().addTextChangedListener(textWatcher);
        this.budget_detail.getEditText().addTextChangedListener(textWatcher);
        this.budget_cost.getEditText().addTextChangedListener(textWatcher);

        this.send_budget_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outcome arrives later through sendPresupuestoRequestStatus and is handled by
                // sendPresupuestoStatusObserver.
                mainActivityViewModel.sendPresupuesto();
            }
        });

        mainActivityViewModel.getPresupuesto().observe(getViewLifecycleOwner(), new Observer<List<BudgetEntity>>() {
            @Override
            public void onChanged(List<BudgetEntity> budgetEntities) {
                // Rows from earlier runs are removed and the list is redrawn from scratch, keeping
                // the first four children that the layout supplies. This assumes the table starts
                // with at least four children.
                int initialSubviewsFromTableView = 4;
                budget_table.removeViews(initialSubviewsFromTableView, budget_table.getChildCount() - initialSubviewsFromTableView);
                if(budgetEntities.size() >= 1){
                    send_budget_btn.setEnabled(true);
                    budget_total_value = 0;
                    for(int i=0; i<budgetEntities.size(); i++){
                        String detail_txt = budgetEntities.get(i).detail;
                        int qty = budgetEntities.get(i).quantity;
                        int value = budgetEntities.get(i).cost;
                        TableRow row;
                        // Shading follows the entity id's parity, not the row's position, so ids 2
                        // and 4 sitting next to each other both get the tinted background.
                        if(budgetEntities.get(i).id % 2 == 0){
                            row = getNewTableRow(decimalFormat.format(qty), detail_txt, decimalFormat.format(value),true);
                        }else{
                            row = getNewTableRow(decimalFormat.format(qty), detail_txt, decimalFormat.format(value),false);
                        }
                        // Quantity 0 or 1 adds the cost once: qty 0 with cost 500 adds 500, and
                        // qty 3 with cost 500 adds 1500. The cast applies to qty before the
                        // multiply, so the product is computed in long arithmetic.
                        if(qty == 0 || qty == 1){
                            budget_total_value += value;
                        }else{
                            budget_total_value += (long) qty*value;
                        }
                        budget_table.addView(row);
                    }
                    String total = requireContext().getString(R.string.budget_total_str, decimalFormat.format(budget_total_value));
                    budget_total.setText(total);
                }else{
                    // An empty list disables sending and resets the shown total to zero.
                    send_budget_btn.setEnabled(false);
                    budget_total_value = 0;
                    String total = requireContext().getString(R.string.budget_total_str, decimalFormat.format(budget_total_value));
                    budget_total.setText(total);
                }
            }
        });

        this.add_new_budget_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean quantity_not_empty = !budget_quantity.getEditText().getText().toString().trim().isEmpty();
                boolean detail_not_empty = !budget_detail.getEditText().getText().toString().trim().isEmpty();
                boolean cost_not_empty = !budget_cost.getEditText().getText().toString().trim().isEmpty();
                // All three fields must hold non-blank text; otherwise nothing is added, but the
                // form is still cleared below.
                if(quantity_not_empty && detail_not_empty && cost_not_empty){
                    String quantity_txt = budget_quantity.getEditText().getText().toString().trim();
                    String detail_txt = budget_detail.getEditText().getText().toString().trim();
                    String value_txt = budget_cost.getEditText().getText().toString().trim();
                    // Dots are stripped because validateInputFields has already rewritten the
                    // field as "1.234". Its nine-digit limit keeps the value at most 999999999,
                    // which fits parseInt's int range.
                    int q = Integer.parseInt(quantity_txt.replaceAll("\\.", ""));
                    int value = Integer.parseInt(value_txt.replaceAll("\\.", ""));
                    TableRow row;
                    // Here parity comes from the table's child count, including the four fixed
                    // children. The observer, if the view model then publishes the list, rebuilds
                    // every row using id parity instead.
                    if(budget_table.getChildCount() % 2 == 0){
                        // The quantity is shown as typed, already dot-grouped by the watcher,
                        // while the cost is reformatted from the parsed int.
                        row = getNewTableRow(quantity_txt, detail_txt, decimalFormat.format(value),true);
                    }else{
                        row = getNewTableRow(quantity_txt, detail_txt, decimalFormat.format(value),false);
                    }
                    budget_table.addView(row);
                    mainActivityViewModel.addPresupuesto(q,detail_txt,value);
                }
                // Clearing the text fires the watcher, which can set the "can't be empty" error on
                // a focused detail field. That is why the errors are cleared only after the texts.
                budget_quantity.getEditText().setText("");
                budget_detail.getEditText().setText("");
                budget_cost.getEditText().setText("");
                budget_quantity.setErrorEnabled(false);
                budget_detail.setErrorEnabled(false);
                budget_cost.setErrorEnabled(false);
                budget_quantity.setError(null);
                budget_detail.setError(null);
                budget_cost.setError(null);
                // The watcher has just written empty strings into the previews, so they are reset
                // to "-" afterwards.
                quantity_preview.setText("-");
                detail_preview.setText("-");
                value_preview.setText("-");
                // The watcher has already disabled the button, since empty fields end in
                // INPUT_ERROR; this disables it explicitly after clearing.
                add_new_budget_item.setEnabled(false);
            }
        });

        mainActivityViewModel.sendPresupuestoRequestStatus().observe(getViewLifecycleOwner(), sendPresupuestoStatusObserver);
        mainActivityViewModel.addPresupuestoItemStatus().observe(getViewLifecycleOwner(), addPresupuestoItemObserver);
        return view;
    }

    /**
     * When is_odd is true, the row gets the cell_shape background tinted purple_200. The row
     * always holds three centered TextViews in quantity, detail, value order, padded by 5 pixels
     * each.
     */
    public TableRow getNewTableRow(String quantity_txt, String detail_txt, String value_txt, boolean is_odd){
        TableRow row = new TableRow(requireContext());
        row.setGravity(Gravity.CENTER);

        if(is_odd){
            row.setBackgroundResource(R.drawable.cell_shape);
            int color = ContextCompat.getColor(requireContext(), R.color.purple_200);
            ColorStateList colorStateList = ColorStateList.valueOf(color);
            ViewCompat.setBackgroundTintList(row, colorStateList);
        }

        TextView quantity = new TextView(requireContext());
        quantity.setPadding(5,5,5,5);
        quantity.setGravity(Gravity.CENTER);
        quantity.setText(quantity_txt);

        TextView detail = new TextView(requireContext());
        detail.setPadding(5,5,5,5);
        detail.setGravity(Gravity.CENTER);
        detail.setText(detail_txt);

        TextView value = new TextView(requireContext());
        value.setPadding(5,5,5,5);
        value.setGravity(Gravity.CENTER);
        value.setText(value_txt);

        row.addView(quantity);
        row.addView(detail);
        row.addView(value);

        return row;
    }

    /**
     * A null status, written after each message, matches neither branch, so resetting is a no-op
     * for this observer.
     */
    private final Observer<? super Result> addPresupuestoItemObserver = new Observer<Result>() {
        @Override
        public void onChanged(Result result) {
            if (result instanceof Result.Success) {
                // The success message appears 500 ms later on the main thread, while the error
                // path shows at once.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        snackbar.show(((Result.Success) result).data.toString(), AppSnackbar.INFO, Snackbar.LENGTH_SHORT);
                        // Cleared so the next observer of the add-item status doesn't show it again.
                        mainActivityViewModel.addPresupuestoItemStatus.setValue(null);
                    }
                },500);
            } else if (result instanceof Result.Error) {
                snackbar.show(((Result.Error) result).exception.getMessage(), AppSnackbar.ERR, Snackbar.LENGTH_SHORT);
                mainActivityViewModel.addPresupuestoItemStatus.setValue(null);
            }
        }
    };

    /**
     * Shows the send result and clears the status back to null, which this observer ignores.
     */
    private final Observer<? super Result> sendPresupuestoStatusObserver = new Observer<Result>() {
        @Override
        public void onChanged(Result result) {
            if (result instanceof Result.Success) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        snackbar.show(((Result.Success) result).data.toString(), AppSnackbar.INFO, Snackbar.LENGTH_LONG);
                        mainActivityViewModel.sendPresupuestoRequestStatus.setValue(null);
                        // After a successful send, any leftover error on the detail field is
                        // cleared along with the message.
                        budget_detail.setErrorEnabled(false);
                        budget_detail.setError(null);
                    }
                },500);
                // Runs immediately, before the delayed snackbar and the status reset.
                mainActivityViewModel.updateAssignmentState(AssignmentStateFlags.BUDGET_SENT);
            } else if (result instanceof Result.Error) {
                snackbar.show(((Result.Error) result).exception.getMessage(), AppSnackbar.ERR, Snackbar.LENGTH_LONG);
                mainActivityViewModel.sendPresupuestoRequestStatus.setValue(null);
            }
        }
    };

    /**
     * Written by updateState and validateInputFields and read only by updateUI.
     */
    private BudgetItemFormState currentState = BudgetItemFormState.EMPTY;

    /**
     * Only COMPLETE enables the add button; the other three states all disable it.
     */
    private enum BudgetItemFormState {
        EMPTY,
        PARTIAL,
        COMPLETE,
        INPUT_ERROR,
    }

    private void updateUI() {
        switch (currentState) {
            case EMPTY:
                this.add_new_budget_item.setEnabled(false);
                break;
            case PARTIAL:
                this.add_new_budget_item.setEnabled(false);
                break;
            case INPUT_ERROR:
                this.add_new_budget_item.setEnabled(false);
                break;
            case COMPLETE:
                this.add_new_budget_item.setEnabled(true);
                break;
        }
    }

    /**
     * The emptiness classification here is provisional, because validateInputFields always ends by
     * setting COMPLETE or INPUT_ERROR. For example, with only a quantity typed, form_is_full is
     * false, the state becomes INPUT_ERROR and add stays disabled.
     */
    private void updateState() {
        //check if form is full
        boolean input_fields_not_empty, quantity_not_empty, detail_not_empty, cost_not_empty;
        input_fields_not_empty = false;
        quantity_not_empty = !budget_quantity.getEditText().getText().toString().trim().isEmpty();
        detail_not_empty = !budget_detail.getEditText().getText().toString().trim().isEmpty();
        cost_not_empty = !budget_cost.getEditText().getText().toString().trim().isEmpty();
        if (quantity_not_empty && detail_not_empty && cost_not_empty) {
            input_fields_not_empty = true;
            currentState = BudgetItemFormState.COMPLETE;
        } else if (quantity_not_empty || detail_not_empty || cost_not_empty) {
            currentState = BudgetItemFormState.PARTIAL;
        } else {
            currentState = BudgetItemFormState.EMPTY;
        }
        validateInputFields(input_fields_not_empty);
        updateUI();
    }

    /**
     * Validates and regroups quantity and cost, mirrors all three fields into the preview row, and
     * sets the final form state.
     */
    private void validateInputFields(boolean form_is_full) {
        boolean input_error = false;
        // Dots are removed before counting, so "1.234.567" counts as seven digits, and more than
        // nine is an error.
        String q = budget_quantity.getEditText().getText().toString().trim().replaceAll("\\.","");
        if (q.length() > 9) {
            budget_quantity.setErrorEnabled(true);
            budget_quantity.setError(requireContext().getString(R.string.budget_value_too_long));
            input_error = true;
        } else {
            budget_quantity.setHelperTextEnabled(true);
            budget_quantity.setHelperText(requireContext().getString(R.string.introduce_la_cantidad));
        }
        // Regrouping rewrites the field itself, for example typing "12345" becomes "12.345". That
        // edit re-enters the watcher, which its _ignore flag turns away.
        if(!q.equals("") && q.length() <= 9){
            // Long.parseUnsignedLong throws NumberFormatException on letters or a minus sign left
            // after the dots are removed.
            q=decimalFormat.format(Long.parseUnsignedLong(q));
            Editable ed = budget_quantity.getEditText().getText();
            ed.replace(0,ed.length(),q);
            quantity_preview.setText(q);
        }else{
            currentState = BudgetItemFormState.PARTIAL;
        }
        // The preview gets either the grouped value or, when over nine digits, the raw stripped
        // digits.
        quantity_preview.setText(q);
        String d = budget_detail.getEditText().getText().toString().trim();
        // An empty detail is flagged only while that field has focus, so typing in another field
        // doesn't raise the error.
        if (d.equals("")) {
            if (budget_detail.hasFocus()) {
                budget_detail.setErrorEnabled(true);
                budget_detail.setError(requireContext().getString(R.string.input_cant_be_empty,"detalle"));
                input_error = true;
            }
        } else {
            budget_detail.setErrorEnabled(false);
            detail_preview.setText(d);
        }
        // The same nine-digit rule and regrouping as for quantity, applied to the cost.
        String c = budget_cost.getEditText().getText().toString().trim().replaceAll("\\.","");
        if (c.length() > 9) {
            budget_cost.setErrorEnabled(true);
            budget_cost.setError(requireContext().getString(R.string.budget_value_too_long));
            input_error = true;
        } else {
            budget_cost.setHelperTextEnabled(true);
            budget_cost.setHelperText(requireContext().getString(R.string.introduce_el_monto_sin_puntos));
        }
        if(!c.equals("") && c.length() <= 9){
            c=decimalFormat.format(Long.parseUnsignedLong(c));
            Editable ed = budget_cost.getEditText().getText();
            ed.replace(0,ed.length(),c);
            value_preview.setText(c);
        }else{
            currentState = BudgetItemFormState.PARTIAL;
        }
        value_preview.setText(c);
        // Any length or empty-detail error, or any empty field, yields INPUT_ERROR, which
        // overrides the earlier PARTIAL assignments.
        if (!input_error && form_is_full) {
            currentState = BudgetItemFormState.COMPLETE;
        } else {
            currentState = BudgetItemFormState.INPUT_ERROR;
        }
    }

    /**
     * updateState edits the quantity and cost text, which calls afterTextChanged again
     * synchronously. The flag makes those nested calls return at once.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        boolean _ignore = false;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (_ignore) {
                return;
            }
            _ignore = true; // prevent infinite loop
            updateState();
            _ignore = false; // release, so the TextWatcher starts to listen again.
        }
    };
}
