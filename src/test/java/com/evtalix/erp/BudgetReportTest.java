/*
 * Robolectric tests that drive order 101's budget and report screens through the activity's real
 * views, then check the Room database and the requests the test server recorded.
 * detailWithBeforeMedia seeds a form row with the before photo and video flags, so the order's
 * detail enables its values button. From there, openBudget or report taps that button and picks a
 * dialog button to reach the screen under test. The helpers type, check and addItem each change
 * one input and then drain the pool, so that formatting, validation and saving have landed before
 * a test asserts. The last test goes on to order 102 to show that a refused report leaves that
 * order in place.
 */
package com.evtalix.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evtalix.erp.Assignments.Infrastructure.AddBudgetFragment;
import com.evtalix.erp.Assignments.Infrastructure.AssignmentDetailsFragment;
import com.evtalix.erp.Assignments.Infrastructure.AssignmentsFragment;
import com.evtalix.erp.Assignments.Infrastructure.ReportValuesFragment;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesFormEntity;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.StartScreen.Infrastructure.StartScreenFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class BudgetReportTest extends AppTestBase {

    /** Order 101's detail with its before photo and video already taken, so the values button is on. */
    private MainActivity detailWithBeforeMedia() throws Exception {
        // The row is written through onPool because the database is used off the main thread here;
        // the flags set are the ones the detail checks before it enables the values button.
        onPool(() -> {
            ReportValuesFormEntity form = new ReportValuesFormEntity();
            form.idot = 101;
            form.has_image_before = true;
            form.has_video_before = true;
            return AppEvtalixERP.AppDB.reportValuesFormDao().insertFormStatus(form);
        });
        MainActivity main = OrdersTest.openOrder(this, "101");
        // Enabling follows the stored row asynchronously, so the helper waits instead of asserting
        // at once.
        waitFor(() -> main.findViewById(R.id.add_report_values).isEnabled());
        return main;
    }

    /**
     * Accepts either a TextInputLayout id, whose inner EditText gets the text, or a plain TextView
     * id, so callers never need to know which kind a field is.
     */
    private static void type(MainActivity main, int field, String text) {
        View view = main.findViewById(field);
        (view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (TextView) view).setText(text);
        // Draining the pool lets any work the text change set off finish before the caller reads
        // the result.
        waitForPool();
    }

    private MainActivity budget() throws Exception {
        return openBudget(detailWithBeforeMedia());
    }

    /**
     * The values button opens a dialog: its positive button leads to the budget screen, while
     * report() below takes the neutral button to the report form.
     */
    private static MainActivity openBudget(MainActivity main) {
        main.findViewById(R.id.add_report_values).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(main) instanceof AddBudgetFragment);
        return main;
    }

    /** The text of the snackbar on screen, or "" while none shows. */
    private static String shownMessage(MainActivity main) {
        // Returning "" instead of null while no snackbar shows lets waitFor conditions call
        // contains or equals safely and simply retry.
        return main.getSnackbar().getSnackbar().isShown() ? ((TextView) main.getSnackbar().getSnackbar().getView()
                .findViewById(R.id.snackbar_text)).getText().toString() : "";
    }

    /**
     * All three fields are always set, even to "", so a call with an empty detail checks that the
     * add is refused.
     */
    private static void addItem(MainActivity main, String quantity, String detail, String cost) {
        type(main, R.id.budget_quantity, quantity);
        type(main, R.id.budget_detail, detail);
        type(main, R.id.budget_cost, cost);
        main.findViewById(R.id.add_new_budget_item).performClick();
        waitForPool();
    }

    @Test
    public void budgetItemsAreFormattedValidatedListedAndKept() throws Exception {
        MainActivity main = budget();
        MainActivityViewModel model = new ViewModelProvider(main).get(MainActivityViewModel.class);
        // The count is taken before any navigation, so the later comparison shows that recreating
        // the detail's view left no extra observer behind.
        int titleObservers = observers(model.getAssignmentsFragmentTitle());
        // Ten digits is one over the nine-digit limit, so the field shows the error at once.
        type(main, R.id.budget_quantity, "1234567890");
        assertEquals("Máximo 9 dígitos", ((TextInputLayout) main.findViewById(R.id.budget_quantity)).getError().toString());
        // Twenty-one digits gets the same error, and the add button stays off while the quantity
        // is invalid.
        type(main, R.id.budget_quantity, "1".repeat(21));
        assertEquals("Máximo 9 dígitos", ((TextInputLayout) main.findViewById(R.id.budget_quantity)).getError().toString());
        assertFalse(main.findViewById(R.id.add_new_budget_item).isEnabled());

        // With the detail empty the tap stores nothing, which the empty list for order 101
        // confirms.
        addItem(main, "3", "", "1500");
        assertTrue(onPool(() -> AppEvtalixERP.AppDB.budgetDao().selectByIdot(101)).isEmpty());

        type(main, R.id.budget_quantity, "3");
        type(main, R.id.budget_detail, "Filtro de aire");
        type(main, R.id.budget_cost, "1500");
        // The cost field rewrites itself with dot thousands separators, so typed "1500" reads
        // "1.500", and the preview shows the same text.
        assertEquals("1.500", ((TextInputLayout) main.findViewById(R.id.budget_cost)).getEditText().getText().toString());
        assertEquals("1.500", ((TextView) main.findViewById(R.id.value_preview)).getText().toString());
        assertTrue(main.findViewById(R.id.add_new_budget_item).isEnabled());
        // This tap adds the first item (3 × 1500), and addItem then adds the second (1 × 25000).
        main.findViewById(R.id.add_new_budget_item).performClick();
        addItem(main, "1", "Mano de obra", "25000");

        TableLayout table = main.findViewById(R.id.budget_table);
        // The total is 3·1500 + 1·25000 = 4500 + 25000 = 29500, shown with a dot separator as
        // "Total: $29.500".
        waitFor(() -> "Total: $29.500".contentEquals(((TextView) main.findViewById(R.id.total_for_budget_value)).getText()));
        // Six children for two items, with the first item at child 4, mean the items follow four
        // leading rows.
        assertEquals(6, table.getChildCount());
        assertTrue(main.findViewById(R.id.send_new_budget).isEnabled());
        assertEquals("Filtro de aire", ((TextView) ((TableRow) table.getChildAt(4)).getChildAt(1)).getText().toString());
        assertEquals(2, onPool(() -> AppEvtalixERP.AppDB.budgetDao().selectByIdot(101)).size());

        // opened again, the budget lists the kept items without the item-added message
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        main.getOnBackPressedDispatcher().onBackPressed();
        // The back press rebuilds the detail's view, so the lookup may return null until it
        // exists; hence the null check.
        waitFor(() -> main.findViewById(R.id.add_report_values) != null && main.findViewById(R.id.add_report_values).isEnabled());
        openBudget(main);
        // The kept items are loaded asynchronously, so the table is waited on until it again holds
        // its six rows.
        waitFor(() -> ((TableLayout) main.findViewById(R.id.budget_table)).getChildCount() == 6);
        // A further second of idling gives a wrongly posted item-added snackbar time to appear
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(main.getSnackbar().getSnackbar().isShown());
        // the detail's view was made again, and its observers went with the old one
        assertEquals(titleObservers, observers(model.getAssignmentsFragmentTitle()));
    }

    @Test
    public void sentBudgetReachesTheServerClearsItemsAndMarksTheOrder() throws Exception {
        MainActivity main = budget();
        addItem(main, "2", "Filtro de aire", "1500");
        addItem(main, "1000", "Repuestos", "9000000");
        // 2·1500 + 1000·9000000 = 3000 + 9000000000 = 9000003000, which is above Integer.MAX_VALUE
        // (2147483647), so this text only appears if the total is not summed in an int.
        waitFor(() -> "Total: $9.000.003.000".contentEquals(((TextView) main.findViewById(R.id.total_for_budget_value)).getText()));
        main.findViewById(R.id.send_new_budget).performClick();
        // The test server records each budget it accepts in presupuestos, so one entry means
        // exactly one send.
        waitFor(() -> server.presupuestos.size() == 1);
        JSONObject sent = server.presupuestos.get(0);
        // The technician's RUT is sent as bare digits and check digit, without dots or hyphen.
        assertEquals("123456785", sent.getString("rut"));
        // can and cos are parallel arrays of quantities and costs, and index 0 is the first item
        // added.
        assertEquals(2, sent.getJSONArray("can").getInt(0));
        assertEquals(1500, sent.getJSONArray("cos").getInt(0));
        // After a successful send the items are deleted and the order's stored state becomes 8;
        // both are polled together because they are written asynchronously.
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.budgetDao().selectByIdot(101)).isEmpty()
                && onPool(() -> AppEvtalixERP.AppDB.assignmentDao().getAssignmentByIdot(101)).state == 8);
        // with nothing left to send, the loading ends at once
        MainActivityViewModel model = new ViewModelProvider(main).get(MainActivityViewModel.class);
        // Called directly with no items left, so the test can confirm that the loading flag still
        // drops back to false.
        model.sendPresupuesto();
        waitFor(() -> !model.getLoadingState().getValue());

        main.getOnBackPressedDispatcher().onBackPressed();
        // Two back presses go from the budget through the detail to the orders list.
        main.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> shown(main) instanceof AssignmentsFragment);
        // The list row of order 101 then shows its budget-sent marker.
        waitFor(() -> OrdersTest.row(main, "101").findViewById(R.id.budget_sent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusedBudgetShowsTheServersMessageAndKeepsTheItems() throws Exception {
        MainActivity main = budget();
        addItem(main, "2", "Filtro de aire", "1500");
        // the "item added" message shows and goes before the send
        waitFor(() -> main.getSnackbar().getSnackbar().isShown());
        waitFor(() -> !main.getSnackbar().getSnackbar().isShown());
        // Giving the order a different technician on the test server makes the server refuse this
        // user's budget.
        server.ordenes.getJSONObject(0).put("tecnico", "9.876.543-3");
        main.findViewById(R.id.send_new_budget).performClick();
        waitFor(() -> shownMessage(main).contains("Presupuesto rechazado"));
        // On refusal the single item stays stored and the server records nothing.
        assertEquals(1, onPool(() -> AppEvtalixERP.AppDB.budgetDao().selectByIdot(101)).size());
        assertTrue(server.presupuestos.isEmpty());
    }

    /**
     * The neutral dialog button leads to the report form rather than the budget.
     */
    private MainActivity report(MainActivity main) {
        main.findViewById(R.id.add_report_values).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> shown(main) instanceof ReportValuesFragment);
        return main;
    }

    /**
     * Sets the switch, then drains the pool so any listener work has finished before the caller
     * asserts.
     */
    private static void check(MainActivity main, int switchId, boolean on) {
        ((CompoundButton) main.findViewById(switchId)).setChecked(on);
        waitForPool();
    }

    /** The phone's picker hands back the after photo and video. */
    private Uri[] pickAfterMedia(MainActivity main) throws Exception {
        File directory = new File(context.getFilesDir(), "Pictures/after");
        directory.mkdirs();
        Uri[] uris = new Uri[2];
        String[] names = {"media_101_despues.jpg", "media_101_despues.mp4"};
        for (int i = 0; i < 2; i++) {
            File file = new File(directory, names[i]);
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            uris[i] = FileProvider.getUriForFile(context, "com.evtalix.erp.fileprovider", file);
        }
        main.findViewById(R.id.pick_from_gallery).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // ClipData needs a first item to be created; the empty label does not matter, and the
        // video is appended as a second item.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        clip.addItem(new ClipData.Item(uris[1]));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);
        waitForPool();
        return uris;
    }

    /**
     * Confirms the date picker, found by its fragment tag, without moving it, so the bill gets the
     * picker's default date.
     */
    private void addBill(MainActivity main) {
        main.findViewById(R.id.datepicker_button).performClick();
        waitForPool();
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        waitForPool();
        type(main, R.id.rut_bill_input, "76.543.210-3");
        type(main, R.id.bill_number_input, "5521");
        // With RUT and number set but no amount, the add button must still be off; the amount
        // alone turns it on.
        assertFalse(main.findViewById(R.id.add_new_bill).isEnabled());
        type(main, R.id.bill_amount_input, "12000");
        assertTrue(main.findViewById(R.id.add_new_bill).isEnabled());
        main.findViewById(R.id.add_new_bill).performClick();
        // The bill shows up as one child view in the added-bills container once it is saved.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.added_bill_view)).getChildCount() == 1);
    }

    @Test
    public void reportFormKeepsItsFieldsAndBillsAreAddedAndRemoved() throws Exception {
        MainActivity main = report(detailWithBeforeMedia());
        ((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.radio_button_transferencia);
        type(main, R.id.total_amount_iva_input, "45000");
        type(main, R.id.job_description_input, "Cambio de filtros");
        check(main, R.id.switch_tarea1, true);
        check(main, R.id.billSwitcher, true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_bill_view).getVisibility());
        addBill(main);
        ViewGroup bills = main.findViewById(R.id.added_bill_view);
        assertEquals("5521", ((TextView) bills.getChildAt(0).findViewById(R.id.added_bill_num)).getText().toString());
        // The shown date is today in UTC as dd/MM/yyyy, which matches the date picker's untouched
        // default.
        assertEquals(java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                ((TextView) bills.getChildAt(0).findViewById(R.id.added_bill_date)).getText().toString());

        check(main, R.id.billSwitcher, false);
        // Switching bills off asks for confirmation; the negative button cancels, so the switch
        // turns back on and the bill stays.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForPool();
        assertTrue(((CompoundButton) main.findViewById(R.id.billSwitcher)).isChecked());
        assertEquals(1, bills.getChildCount());
        // away through the drawer and back, the form's observers went with its old view
        MainActivityViewModel model = new ViewModelProvider(main).get(MainActivityViewModel.class);
        // Counted before the drawer trip, so the count afterwards shows the rebuilt form view
        // registered no extra observer.
        int buttonObservers = observers(model.getReportOtButtonState());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        waitFor(() -> shown(main) instanceof StartScreenFragment);
        main.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> shown(main) instanceof ReportValuesFragment);
        assertEquals(buttonObservers, observers(model.getReportOtButtonState()));

        main.getOnBackPressedDispatcher().onBackPressed();
        waitForPool();
        // Going back to the detail and opening the report again makes the form load its saved
        // state from storage.
        report(main);
        // Fields are filled asynchronously after the reopen, so the first one is waited on and the
        // rest are then read directly.
        waitFor(() -> "45000".contentEquals(((TextView) main.findViewById(R.id.total_amount_iva_input)).getText()));
        assertEquals("Cambio de filtros", ((TextView) main.findViewById(R.id.job_description_input)).getText().toString());
        assertEquals(R.id.radio_button_transferencia, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        assertTrue(((CompoundButton) main.findViewById(R.id.switch_tarea1)).isChecked());
        assertFalse(((CompoundButton) main.findViewById(R.id.switch_tarea2)).isChecked());
        ViewGroup reopenedBills = main.findViewById(R.id.added_bill_view);
        // The view is looked up again because the reopened form has a new container, and the saved
        // bill is restored into it.
        waitFor(() -> reopenedBills.getChildCount() == 1);

        reopenedBills.getChildAt(0).findViewById(R.id.remove_bill).performClick();
        // Removing a bill asks for confirmation; the positive button deletes it from the view and
        // from the bills table.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> reopenedBills.getChildCount() == 0);
        assertTrue(onPool(() -> AppEvtalixERP.AppDB.reportValuesBillDao().getBillsByIdot(101)).isEmpty());
    }

    @Test
    public void completeReportIsSentAndFreesTheOrder() throws Exception {
        MainActivity main = report(detailWithBeforeMedia());
        Button send = main.findViewById(R.id.report_ot);
        ((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.radio_button_efectivo);
        type(main, R.id.total_amount_iva_input, "45000");
        type(main, R.id.job_description_input, "Cambio de filtros");
        check(main, R.id.switch_tarea1, true);
        check(main, R.id.switch_tarea2, true);
        check(main, R.id.billSwitcher, true);
        addBill(main);
        waitForPool();
        // With every field filled but no after photo and video, sending is still off.
        assertFalse(send.isEnabled());
        Uri[] media = pickAfterMedia(main);
        // Picking the after media is the last missing piece, so the send button turns on.
        waitFor(send::isEnabled);

        // refused once, then sent again: the second tap's result is handled once
        server.ordenes.getJSONObject(0).put("estado", "terminada");
        send.performClick();
        waitFor(() -> shownMessage(main).equals("Error en respuesta del servidor"));
        server.ordenes.getJSONObject(0).put("estado", "abierta");
        // The second tap, after the order is reopened, must yield exactly one recorded report and
        // be handled once.
        send.performClick();
        waitFor(() -> server.reportes.size() == 1);
        JSONObject sent = server.reportes.get(0);
        assertEquals("101", sent.getString("idot"));
        assertEquals(45000, sent.getInt("valor_ingresos"));
        // valor is the bill amount (12000), sent separately from the total with tax in
        // valor_ingresos.
        assertEquals(12000, sent.getInt("valor"));
        // The bill's RUT, typed as "76.543.210-3", is sent as bare characters.
        assertEquals("765432103", sent.getJSONArray("rutadd").getString(0));
        // A successful report deletes the order itself, then its media records, bills and form
        // row, which the following assertions check one by one.
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.assignmentDao().getAssignmentByIdot(101)) == null);
        assertTrue(onPool(() -> AppEvtalixERP.AppDB.mediaInternalStorageDao().getByIdot(101)).isEmpty());
        assertTrue(onPool(() -> AppEvtalixERP.AppDB.reportValuesBillDao().getBillsByIdot(101)).isEmpty());
        assertNull(onPool(() -> AppEvtalixERP.AppDB.reportValuesFormDao().getFormStatusByIdot(101)));
        // The picked photo's file in app storage is deleted as well.
        assertFalse(new File(context.getFilesDir(), "Pictures" + media[0].getPath()).exists());

        // Three seconds of main-looper time lets the screen move on to the orders list after the
        // send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shown(main) instanceof AssignmentsFragment);
        OrdersTest.row(main, "102");
        // Only order 102 is left in the list.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.assignments_recyclerview)).getAdapter().getItemCount());

        // the next order's report is refused: that order and its screen stay, whatever the last send gave
        onPool(() -> {
            ReportValuesFormEntity form = new ReportValuesFormEntity();
            form.idot = 102;
            // Every flag and field the report needs is stored directly, so the form opens already
            // complete and its send button turns on without typing.
            form.has_image_before = form.has_video_before = form.has_image_after = form.has_video_after = true;
            form.tarea_1 = form.tarea_2 = true;
            form.valor_con_iva = 30000;
            form.descripcion_trabajo = "Revisión del tablero";
            form.forma_pago = ReportValuesFragment.PaymentMethod.EFECTIVO;
            return AppEvtalixERP.AppDB.reportValuesFormDao().insertFormStatus(form);
        });
        // Index 1 is order 102 on the test server; marking it finished makes its report be
        // refused.
        server.ordenes.getJSONObject(1).put("estado", "terminada");
        OrdersTest.row(main, "102").performClick();
        waitFor(() -> shown(main) instanceof AssignmentDetailsFragment && main.findViewById(R.id.add_report_values).isEnabled());
        Button next = report(main).findViewById(R.id.report_ot);
        waitFor(next::isEnabled);
        next.performClick();
        waitFor(() -> shownMessage(main).equals("Error en respuesta del servidor"));
        // After the same idle that moved the screen on after success, a refusal must leave the
        // report form in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(main) instanceof ReportValuesFragment);
        // The refused order is still stored.
        assertEquals(102, onPool(() -> AppEvtalixERP.AppDB.assignmentDao().getAssignmentByIdot(102)).id);
    }
}
