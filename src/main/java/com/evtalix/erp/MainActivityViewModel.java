/*
 * Backs the main activity's fragments with one shared view model that keeps the current assignment
 * id and exposes LiveData for assignments, messages, report forms, bills, budgets and location. It
 * moves data between the local Room database, the REST helpers and WorkManager. Most methods hand
 * their work to the app's thread pool, touch the database there and publish results with
 * postValue, while a few call setValue directly and so must be called on the main thread. The idot
 * field ties the per-assignment methods together: it is set with setAssignmentDetailsFragmentIdot
 * and read by each task when it runs. getReportFormStatus fills formStatus, which updateFormStatus
 * later reads and saves, so it has to run first.
 */
package com.evtalix.erp;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;

import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentDetailEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.BudgetEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.MediaInternalStorageEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesBillEntity;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesFormEntity;
import com.evtalix.erp.Assignments.Infrastructure.UploadFileWorker;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.UserLocationEntity;
import com.evtalix.erp.Login.Infrastructure.Result;
import com.evtalix.erp.Messages.Infrastructure.Room.MessagesEntity;
import com.evtalix.erp.Messages.Infrastructure.UpdateMessagesStatusWorker;
import com.evtalix.erp.Shared.Domain.AssignmentStateFlags;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.AppRestApiHelpers;
import com.evtalix.erp.Shared.Infrastructure.AppSnackbar;

import java.io.File;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AndroidViewModel so that getApplication() can supply the application context, which is
 * used for toasts and for building local file paths.
 */
public class MainActivityViewModel extends AndroidViewModel {
    private static final String TAG = "MainActivityViewModel";

    //Location tracker
    private static final MutableLiveData<UserLocationEntity> location = new MutableLiveData<>();

    // Assignments fragment data
    private final MutableLiveData<String> assignmentsFragmentTitle = new MutableLiveData<>();
    /**
     * Holds a JSON array of objects with "id" and "name" built by getOtsAbiertas, or null when the
     * local assignment table has no rows.
     */
    private final MutableLiveData<JSONArray> OTs = new MutableLiveData<>();
    /**
     * Receives the detail row posted by getOtDetail; it may be null if no detail is stored for the
     * requested id.
     */
    private final MutableLiveData<AssignmentDetailEntity> OTdetail = new MutableLiveData<>();
    /**
     * Set to true on the main thread before network or batch work starts, and posted back to false
     * by the worker task when that work ends, including on most error paths.
     */
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    /**
     * Posted true by getOtsFromAPI when the server lists no open assignments, and false when it
     * lists at least one.
     */
    public final MutableLiveData<Boolean> showWithoutAssignmentsView = new MutableLiveData<>();

    // Assignment details fragment data
    private AppSnackbar snackbar;
    /**
     * Id of the assignment the detail and report screens work on. The background tasks read this
     * field when they run, not when they are queued, so changing it before a queued task runs
     * changes which assignment that task targets.
     */
    private int idot;

    // Messages fragment data
    private MutableLiveData<List<MessagesEntity>> messages = new MutableLiveData<>();
    /**
     * Starts at 0 in the constructor; nothing in this class posts a new count.
     */
    private MutableLiveData<Integer> messagesNotReadCount = new MutableLiveData<>();


    //Report Values fragment data
    public MutableLiveData<ReportValuesFormEntity> reportFormStatus = new MutableLiveData<>();
    /**
     * Filled by getReportFormStatus from the database or a new row, then read and saved by
     * updateFormStatus. It stays null until getReportFormStatus has run once.
     */
    public ReportValuesFormEntity formStatus;
    /**
     * Posted by updateFormStatus; true only when every field needed to report the assignment is
     * filled and after-work media exist.
     */
    private MutableLiveData<Boolean> shouldEnableReportOtButton = new MutableLiveData<>();
    /**
     * Posted by updateFormStatus; true only when both the before image and the before video are
     * present.
     */
    private MutableLiveData<Boolean> shouldEnableReportValuesButton = new MutableLiveData<>();
    /**
     * Reset to null by sendOtReport, then posted a Success or an Error once the send finishes.
     */
    private MutableLiveData<Result> reportSentStatus = new MutableLiveData<>();
    public MutableLiveData<Result> sendPresupuestoRequestStatus = new MutableLiveData<>();
    public MutableLiveData<Result> addPresupuestoItemStatus = new MutableLiveData<>();
    /**
     * One bill instance shared with the UI; addNewBill inserts this same object, so its fields
     * must be filled before that call.
     */
    public ReportValuesBillEntity billStatus;
    /**
     * Driven by updateBillUI from the bill form state: true only when the form is COMPLETE.
     */
    private MutableLiveData<Boolean> addNewBillButtonState = new MutableLiveData<>();
    /**
     * Summary of how many of the four bill fields are filled, as computed by updateBillState.
     */
    public enum BillFormState {
        EMPTY,
        PARTIAL,
        COMPLETE
    }
    /**
     * Starts as EMPTY; updateBillState recomputes it and setBillFormCurrentState overwrites it
     * without refreshing the button.
     */
    private BillFormState currentState = BillFormState.EMPTY;

    // Free assignment
    private MutableLiveData<Result> freeAssignment = new MutableLiveData<>();


    /**
     * Gives the loading flag and the unread count starting values so observers don't see null, and
     * creates the first bill entity.
     */
    public MainActivityViewModel(Application application) {
        super(application);
        loadingState.setValue(false);
        messagesNotReadCount.setValue(0);
        billStatus = new ReportValuesBillEntity();
    }

    /**
     * Returns the same static LiveData as getLocation, for callers that hold an instance.
     */
    public MutableLiveData<UserLocationEntity> getLastKnownLocation(){
        return getLocation();
    }

    /**
     * The location LiveData is static, so every instance of this view model, and code with no
     * instance, share one value.
     */
    public static MutableLiveData<UserLocationEntity> getLocation() {
        return location;
    }

    //Assignments fragment fuctions
    public MutableLiveData<String> getAssignmentsFragmentTitle() {
        return assignmentsFragmentTitle;
    }
    public MutableLiveData<JSONArray> getOTs() {
        return this.OTs;
    }
    // Obtener ots abiertas desde la base de datos local
    public void getOtsAbiertas(){
        // Runs on a new plain thread rather than the shared pool; results come back only through
        // postValue.
        new Thread(() -> {
                List<AssignmentEntity> ots = AppEvtalixERP.AppDB.assignmentDao().getAssignmentsList();
                // With no local rows the LiveData is set to null instead of an empty array, so
                // observers must handle null.
                if(ots.size() > 0){
                    JSONArray ots_arr = new JSONArray();
                    for (int i = 0; i < ots.size(); i++){
                        int id = ots.get(i).id;
                        String name = ots.get(i).name;
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("id", id);
                            obj.put("name", name);
                            ots_arr.put(obj);
                        }catch (JSONException e){
                            // An entry that fails to serialise is left out and the loop goes on
                            // with the next one.
                            e.printStackTrace();
                        }
                    }

                    this.OTs.postValue(ots_arr);
                }else {
                    this.OTs.postValue(null);
                }
        }).start();
    }

    public MutableLiveData<AssignmentDetailEntity> getOTdetailToObserve() {
        return OTdetail;
    }

    /**
     * The query runs on the pool and the result is posted to OTdetail, so callers observe
     * getOTdetailToObserve rather than expect a return value.
     */
    public void getOtDetail(int idot) {
        AppEvtalixERP.threadPoolExecutor.execute(() -> {
            AssignmentDetailEntity details = AppEvtalixERP.AppDB.assignmentDetailsDao().getAssignmentDetail(idot);
            OTdetail.postValue(details);
        });
    }

    //Obtener ots abiertas desde el API y almacenarlo en la base de datos local
    public void getOtsFromAPI() {
        // setValue needs the main thread, so this method must be called from it; the worker later
        // posts false.
        loadingState.setValue(true);
        AppEvtalixERP.threadPoolExecutor.execute(() -> {
            // Without a stored RUT no request is made and only the loading flag is cleared.
            String rut = AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_rut, null);
            if (rut != null) {
                String response = AppRestApiHelpers.getOtsAbiertas(rut);
                try {
                    JSONObject response_json = new JSONObject(response);
                    JSONArray ots = response_json.getJSONArray("arr_ots");
                    List<Integer> otIdsInServer = new ArrayList<>();
                    if (ots.length() > 0) {
                        showWithoutAssignmentsView.postValue(false);
                        for (int i = 0; i < ots.length(); i++) {
                            JSONObject ot = ots.getJSONObject(i);
                            // The server sends the id as a string, so it is read as text and
                            // parsed; a value that isn't a number ends the whole sync task.
                            int id = Integer.parseInt(ot.getString("id"));
                            String name = ot.getString("name");
                            // Check if assignment is already on local database
                            AssignmentEntity assignmentEntity = new AssignmentEntity();
                            assignmentEntity.id = id;
                            assignmentEntity.name = name;
                            // Looks up the existing row so that a locally changed state, such as
                            // viewed, survives the refresh from the server.
                            AssignmentEntity localAssignmentEntity = AppEvtalixERP.AppDB.assignmentDao().getAssignmentByIdot(id);
                            if (localAssignmentEntity != null){
                                // If assignment is already on local database keep its local state
                                assignmentEntity.state = localAssignmentEntity.state;
                            }
                            // Store assignment on local database
                            AppEvtalixERP.AppDB.assignmentDao().insertAssignment(assignmentEntity);
                            // Every id the server lists is kept, even if its detail fails below.
                            otIdsInServer.add(id);
                            // Get assignment details from server
                            String detail;

                            try {
                                detail = AppRestApiHelpers.getOtDetalle(id, rut);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                                // A failed detail request skips only this assignment's detail; its
                                // summary row was already saved above.
                                continue;
                            }
                            try {
                                JSONObject response_detail = new JSONObject(detail);
                                JSONObject object = response_detail.getJSONObject("arr_ot");

                                // Extraer detalles de la respuesta
                                AssignmentDetailEntity assignmentDetailEntity = new AssignmentDetailEntity();
                                assignmentDetailEntity.id = object.getInt("id");
                                // Missing text fields default to an empty string and missing
                                // coordinates to 0.0, so one absent field doesn't drop the detail.
                                assignmentDetailEntity.cliente = object.optString("cliente", "");
                                assignmentDetailEntity.direccion = object.optString("direccion", "");
                                assignmentDetailEntity.rubro = object.optString("rubro", "");
                                assignmentDetailEntity.especialidad = object.optString("especialidad", "");
                                assignmentDetailEntity.fecha = object.optString("fecha", "");
                                assignmentDetailEntity.hora = object.optString("hora", "");
                                assignmentDetailEntity.encargado = object.optString("encargado", "");
                                assignmentDetailEntity.nota = object.optString("nota", "");
                                assignmentDetailEntity.latitud = object.optDouble("latitud", 0.0);
                                assignmentDetailEntity.longitud = object.optDouble("longitud", 0.0);

                                // Guardar el detalle de la asignación en la base de datos
                                AppEvtalixERP.AppDB.assignmentDetailsDao().insertAssignmentDetail(assignmentDetailEntity);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }

                        }
                        if(!otIdsInServer.isEmpty()){
                            // Check which assignments are on local database but not on server
                            List<Integer> otsOutOfSync = AppEvtalixERP.AppDB.assignmentDao().getOtsOutOfSyncWithServer(otIdsInServer);
                                // If assignment is on local database but not on server remove from local database
                                for (int i = 0; i < otsOutOfSync.size(); i++) {
                                AppEvtalixERP.AppDB.assignmentDao().deleteAssignment(otsOutOfSync.get(i));
                            }
                        }
                    }else{
                        // No hay Ots abiertas
                        showWithoutAssignmentsView.postValue(true);
                        // Here otIdsInServer is always empty, so the DAO is queried with an
                        // empty id list.
                        List<Integer> otsOutOfSync = AppEvtalixERP.AppDB.assignmentDao().getOtsOutOfSyncWithServer(otIdsInServer);
                        // Check which assignments are on local database but not on server
                        for (int i = 0; i < otsOutOfSync.size(); i++) {
                            // If assignment is on local database but not on server remove from local database
                            AppEvtalixERP.AppDB.assignmentDao().deleteAssignment(otsOutOfSync.get(i));
                        }
                    }

                } catch (JSONException e) {
                    // A malformed response or item stops the loop, so assignments after the bad
                    // one are not saved and the out-of-sync cleanup is skipped.
                    Log.e(TAG, e.getMessage());
                }
            }

            // Runs on every path of the task, including a missing RUT and a JSON error, so the
            // spinner is always cleared.
            loadingState.postValue(false);
        });
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public AppSnackbar getSnackbar() {
        return this.snackbar;
    }
    public void setSnackbar(AppSnackbar snackbar) {
        this.snackbar = snackbar;
    }


    public int getIdot() {
        return this.idot;
    }
    public void setAssignmentDetailsFragmentIdot(int idot) {
        this.idot = idot;
    }

    //Report values fragment functions
    public MutableLiveData<ReportValuesFormEntity> getReportFormStatus() {
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Loads the form row for the current idot, or creates one, and keeps it in
                // formStatus for updateFormStatus to edit.
                formStatus = AppEvtalixERP.AppDB.reportValuesFormDao().getFormStatusByIdot(idot);
                if (formStatus == null) {
                    // Si no existe, crea una nueva entrada y establece los valores por defecto
                    formStatus = new ReportValuesFormEntity();
                    formStatus.idot = idot;
                    long rowId = AppEvtalixERP.AppDB.reportValuesFormDao().insertFormStatus(formStatus);
                    // Asigna el ID de la fila insertada
                    formStatus.id = (int) rowId;
                }
                reportFormStatus.postValue(formStatus);
            }
        });

        // The LiveData is returned at once, before the query finishes; the form arrives later
        // through postValue.
        return reportFormStatus;
    }

    public void updateAssignmentState(int stateFlags) {
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AssignmentEntity assignment = AppEvtalixERP.AppDB.assignmentDao().getAssignmentByIdot(idot);
                // VIEWED is applied only over NOT_VIEWED; any other value always overwrites. For
                // example, a stored state of 2 stays 2 when 1 is requested, but becomes 3 when 3
                // is requested. The assignment row must exist for idot.
                if (stateFlags == AssignmentStateFlags.VIEWED){
                    if (assignment.state == AssignmentStateFlags.NOT_VIEWED){
                        AppEvtalixERP.AppDB.assignmentDao().updateAssignmentState(idot, stateFlags);
                    }
                }else{
                    AppEvtalixERP.AppDB.assignmentDao().updateAssignmentState(idot, stateFlags);
                }
            }
        });
    }

    public void addNewBill() {
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Inserts the shared billStatus object as it is when the task runs, not as it was
                // when the call was made.
                AppEvtalixERP.AppDB.reportValuesBillDao().insertBill(billStatus);
            }
        });
    }

    public void deleteBillsByIdot() {
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // getIdot() is read inside the task, so the id current at run time is the one
                // used.
                AppEvtalixERP.AppDB.reportValuesBillDao().deleteBillsByIdot(getIdot());
            }
        });
    }

    public void deleteBill(int id) {
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppEvtalixERP.AppDB.reportValuesBillDao().deleteBillById(id);
            }
        });
    }

    public LiveData<List<ReportValuesBillEntity>> getBills() {
        // The query is bound to the idot value at call time; a later change of idot needs a new
        // call to observe the other assignment.
        return AppEvtalixERP.AppDB.reportValuesBillDao().observeBillsByIdot(idot);
    }


    //Messages fragment functions
    public LiveData<List<MessagesEntity>> getMessages() {
        return AppEvtalixERP.AppDB.messagesDao().getMessages();
    }
    public void getMessagesFromAPI() {
        loadingState.setValue(true);
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String rut = AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_rut, null);
                // The local count is read before the RUT check and is compared with the server
                // list below.
                Integer localMessagesCount = AppEvtalixERP.AppDB.messagesDao().getMessagesCount();
                if (rut != null) {
                    try {
                        String response = AppRestApiHelpers.getMensajes(rut);
                        JSONObject response_json = new JSONObject(response);
                        JSONArray mensajes = response_json.getJSONArray("arr_mensajes");

                        if (mensajes.length() > 0) {
                            // Only the counts are compared: with 5 messages on the server and 3
                            // stored, all 5 are inserted again; with 2 on the server and 3 stored,
                            // local rows not listed are deleted; with equal counts nothing
                            // changes.
                            if (mensajes.length() > localMessagesCount){
                                for (int i = 0; i < mensajes.length(); i++) {
                                    JSONObject msj        = mensajes.getJSONObject(i);
                                    int        idmsg      = Integer.parseInt(msj.getString("id"));
                                    String     mensaje    = msj.getString("mensaje");
                                    String     datetime   = msj.getString("fecha");
                                    String     leido      = msj.getString("leido");

                                    MessagesEntity mensajeEntity = new MessagesEntity();
                                    mensajeEntity.idmsg = idmsg;
                                    mensajeEntity.mensaje = mensaje;
                                    mensajeEntity.fecha = datetime;
                                    mensajeEntity.leido = Integer.parseInt(leido);

                                    AppEvtalixERP.AppDB.messagesDao().insertMessage(mensajeEntity);
                                }
                            }else if (mensajes.length() < localMessagesCount){
                                // Parses the comma-separated id list the server sends, for example
                                // "3,8" becomes [3, 8], and keeps only those messages locally.
                                int[] numbers = Arrays.stream(response_json.getString("cadmensajes").split(","))
                                        .mapToInt(Integer::parseInt)
                                        .toArray();
                                AppEvtalixERP.AppDB.messagesDao().deleteAllMessagesExceptFromIDs(numbers);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }else{
                    // Toasts must be shown from the main thread
                    new Handler(Looper.getMainLooper()).post(() ->
                            Toast.makeText(getApplication().getApplicationContext(), "Error (RUT vacio) al intentar obtener mensajes", Toast.LENGTH_LONG).show());
                }
                // Runs after both the success path and the missing-RUT toast, so the loading flag
                // is cleared either way.
                loadingState.postValue(false);
            }
        });
    }

    public void updateMessagesReadLocal(Context context) {
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Marks every unread message as read in the database only; the server is not told.
                List<MessagesEntity> notReaded = AppEvtalixERP.AppDB.messagesDao().getMessagesNotRead();
                if (notReaded.size() >= 1){
                    for (int i = 0; i < notReaded.size(); i++){
                        notReaded.get(i).leido = 1;
                    }
                    AppEvtalixERP.AppDB.messagesDao().updateMessage(notReaded);
                }
            }
        });
    }

    public void updateMessagesReadAPI(Context context) {
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<MessagesEntity> notReaded = AppEvtalixERP.AppDB.messagesDao().getMessagesNotRead();
                // Collects unread ids with a trailing comma that is cut afterwards: ids 4 and 7
                // give "4,7," and then "4,7".
                String cadmensajes="";
                if (notReaded.size() >= 1){
                    for (int i = 0; i < notReaded.size(); i++){
                        notReaded.get(i).leido = 1;
                        cadmensajes = cadmensajes.concat(String.valueOf(notReaded.get(i).idmsg) + ",");
                    }
                    if (cadmensajes != null && cadmensajes.length() > 0) {
                        cadmensajes = cadmensajes.substring(0, cadmensajes.length() - 1);
                    }
                    // The local rows are marked read before the work is queued, so the UI updates
                    // even while the device is offline.
                    AppEvtalixERP.AppDB.messagesDao().updateMessage(notReaded);
                    WorkManager workManager = WorkManager.getInstance(context);

                    Constraints constraints = new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build();

                    String rut = AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_rut, null);

                    Data data = new Data.Builder()
                            .putString("cadmensajes", cadmensajes)
                            .putString("rut", rut)
                            .build();

                    // The worker runs only with a network connection and retries with a linear
                    // backoff starting at one minute until the server accepts the list.
                    OneTimeWorkRequest updateMessagesStatusWork = new OneTimeWorkRequest.Builder(UpdateMessagesStatusWorker.class)
                            .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
                            .setConstraints(constraints)
                            .setInputData(data)
                            .build();

                    workManager.enqueue(updateMessagesStatusWork);
                }
            }
        });
    }

    public MutableLiveData<Integer> getMessagesNotReadCount(){
        if (messagesNotReadCount == null){
            messagesNotReadCount = new MutableLiveData<>();
        }
        return messagesNotReadCount;
    }

    public void uploadFile(Context context) {
        // Unlike most methods here, this one queries the database on the calling thread.
        String rut = AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_rut,null);
        List<MediaInternalStorageEntity> list = AppEvtalixERP.AppDB.mediaInternalStorageDao().getByIdotNotSent(idot);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        WorkContinuation chain = null;
        // Each pending file becomes one upload request; they are chained so the uploads run one
        // after another in list order.
        for (int i = 0; i < list.size(); i++){
            if (!list.get(i).sent){
                Data.Builder data = new Data.Builder()
                        .putInt("id", list.get(i).id)
                        .putString("iidot", String.valueOf(idot))
                        .putString("rut", rut)
                        .putString("tipo", String.valueOf(list.get(i).directory_type))
                        .putString("uri", list.get(i).uri);

                OneTimeWorkRequest.Builder uploadFileWork = new OneTimeWorkRequest.Builder(UploadFileWorker.class)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
                        .setConstraints(constraints)
                        .setInputData(data.build());
                // The first request starts the chain and each later request is appended to it with
                // then().
                if (i == 0){
                    chain = workManager.beginWith(uploadFileWork.build());
                }else if (i > 0 && chain != null){
                    chain = chain.then(uploadFileWork.build());
                }
            }
        }

        // Nothing is queued when no request was added to the chain.
        if (chain != null){
            chain.enqueue();
        }
    }
    public LiveData<List<BudgetEntity>> getPresupuesto() {
        return AppEvtalixERP.AppDB.budgetDao().selectByIdotLiveData(this.idot);
    }

    public void sendPresupuesto() {
        loadingState.setValue(true);
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the budget rows of the current assignment are sent; with none, the task
                // just clears the loading flag.
                List<BudgetEntity> budgetEntity = AppEvtalixERP.AppDB.budgetDao().selectByIdot(idot);
                if (!budgetEntity.isEmpty()){
                    String rut = AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_rut, null);
                    // Dots and hyphens are stripped from the RUT before sending, so "1.234-5"
                    // becomes "12345".
                    if (rut.contains(".")){
                        rut = rut.replace(".","");
                    }
                    if (rut.contains("-")){
                        rut = rut.replace("-","");
                    }

                    ArrayList<Integer> quantity = new ArrayList<>();
                    ArrayList<String> detail = new ArrayList<>();
                    ArrayList<Integer> cost = new ArrayList<>();

                    for (int i = 0; i < budgetEntity.size(); i++){
                        quantity.add(budgetEntity.get(i).quantity);
                        detail.add(budgetEntity.get(i).detail);
                        cost.add(budgetEntity.get(i).cost);
                    }

                    // Quantities, details and costs go as three parallel arrays in row order, so
                    // index i in each array describes the same item.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("op", "addPresupuesto");
                        json.put("can", new JSONArray(quantity));
                        json.put("det",new JSONArray(detail));
                        json.put("cos",new JSONArray(cost));
                        json.put("idot",idot);
                        json.put("rut",rut);

                        String response = AppRestApiHelpers.addPresupuesto(json);
                        JSONObject json_response = new JSONObject(response);
                        // On success the sent rows are removed locally, so the observed budget
                        // list empties and the same items are not sent twice.
                        if (json_response.get("resp").equals("1")){
                            AppEvtalixERP.AppDB.budgetDao().cleanTableByIdot(idot);
                            // The loading flag and status are set together on the main thread so
                            // observers see them in the same order.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                loadingState.setValue(false);
                                sendPresupuestoRequestStatus.setValue(new Result.Success<>("Presupuesto añadido con exito"));
                            });
                        } else {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                loadingState.setValue(false);
                                sendPresupuestoRequestStatus.setValue(new Result.Error<>(new Exception(json_response.toString())));
                            });
                        }
                    } catch (JSONException e) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            loadingState.setValue(false);
                            sendPresupuestoRequestStatus.setValue(new Result.Error<>(new Exception(e.getMessage())));
                        });
                    }
                } else {
                    loadingState.postValue(false);
                }
            }
        });
    }

    public void addPresupuesto(int quantity, String detail, int cost) {
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BudgetEntity budgetEntity = new BudgetEntity();
                budgetEntity.idot = idot;
                budgetEntity.quantity = quantity;
                budgetEntity.detail = detail;
                budgetEntity.cost = cost;
                // Room returns the new row id; a value above zero is treated as a successful
                // insert.
                long id = AppEvtalixERP.AppDB.budgetDao().insert(budgetEntity);
                if (id > 0){
                    new Handler(Looper.getMainLooper()).post(() -> {
                        addPresupuestoItemStatus.setValue(new Result.Success<>("Item añadido con exito"));
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        addPresupuestoItemStatus.setValue(new Result.Error<>(new Exception("Error al añadir item")));
                    });
                }
            }
        });
    }
    public MutableLiveData<Result> sendPresupuestoRequestStatus() {
        return sendPresupuestoRequestStatus;
    }

    public MutableLiveData<Result> addPresupuestoItemStatus() {
        return addPresupuestoItemStatus;
    }


    public MutableLiveData<Boolean> getReportValuesButtonState() {
        return shouldEnableReportValuesButton;
    }
    public MutableLiveData<Boolean> getReportOtButtonState() {
        return shouldEnableReportOtButton;
    }
    public void updateFormStatus() {
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // The report button is enabled only when both tasks are checked, the amount with
                // tax and the payment type are above zero, a description is written, and both the
                // after image and the after video exist.
                if (formStatus.tarea_1 && formStatus.tarea_2 &&
                        (formStatus.valor_con_iva > 0) &&
                        (formStatus.descripcion_trabajo.length() > 0) &&
                        (formStatus.forma_pago > 0) &&
                        (formStatus.has_image_after && formStatus.has_video_after)) {
                    shouldEnableReportOtButton.postValue(true);
                } else {
                    shouldEnableReportOtButton.postValue(false);
                }

                if (formStatus.has_image_before && formStatus.has_video_before) {
                    shouldEnableReportValuesButton.postValue(true);
                } else {
                    shouldEnableReportValuesButton.postValue(false);
                }
                // The edited form is written back after the button states are posted, keeping the
                // stored form in line with the screen.
                AppEvtalixERP.AppDB.reportValuesFormDao().updateFormStatus(formStatus);
            }
        });

    }

    /**
     * Falls back to a new, unobserved LiveData if the field is null, so callers never get null.
     */
    public MutableLiveData<Boolean> getAddNewBillButtonState() {
        if (addNewBillButtonState == null){
            return new MutableLiveData<>();
        }else {
            return addNewBillButtonState;
        }
    }

    public void clearReportValuesFragmentState() {
        // Clears the old LiveData so its observers drop the last form, then swaps in a new one so
        // the next getReportFormStatus starts empty.
        reportFormStatus.setValue(null);
        reportFormStatus = new MutableLiveData<>();
    }

    public LiveData<List<AssignmentEntity>> getOtList() {
        return AppEvtalixERP.AppDB.assignmentDao().getAssignments();
    }

    public void setBillFormCurrentState(BillFormState state)
    {
        currentState = state;
    }

    /**
     * All four true gives COMPLETE and all four false gives EMPTY; anything else, for example only
     * date and RUT filled, gives PARTIAL and keeps the add button disabled.
     */
    public void updateBillState(boolean date, boolean rut, boolean bill_n, boolean amount)
    {
        if(date && rut && bill_n && amount)
            currentState = BillFormState.COMPLETE;
        else if(!date && !rut && !bill_n && !amount)
            currentState = BillFormState.EMPTY;
        else
            currentState = BillFormState.PARTIAL;

        updateBillUI();
    }

    /**
     * Uses setValue, so updateBillState must be called on the main thread.
     */
    private void updateBillUI()
    {
        switch(currentState)
        {
            case PARTIAL:
                addNewBillButtonState.setValue(false);
                break;
            case EMPTY:
                addNewBillButtonState.setValue(false);
                break;
            case COMPLETE:
                addNewBillButtonState.setValue(true);
                break;
        }
    }

    /**
     * Builds the report for the current idot from its saved form and bills and posts a Success or
     * an Error to reportSentStatus.
     */
    public MutableLiveData<Result> sendOtReport()
    {
        loadingState.setValue(true);
        reportSentStatus.setValue(null);
        AppEvtalixERP.threadPoolExecutor.execute(
        new Runnable() {
            @Override
            public void run() {
                String rut = AppEvtalixERP.sharedPreferences.getString(AppEvtalixERP.shared_preferences_user_rut,null);

                ReportValuesFormEntity report = AppEvtalixERP.AppDB.reportValuesFormDao().getFormStatusByIdot(idot);
                List<ReportValuesBillEntity> bills = AppEvtalixERP.AppDB.reportValuesBillDao().getBillsByIdot(idot);

                JSONObject json = new JSONObject();

                // Today's date is formatted in UTC as day/month/year, with the same formatter
                // later used for each bill date.
                Instant instant = Instant.ofEpochMilli(System.currentTimeMillis());
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
                                                                 .withZone(ZoneId.of("UTC"));
                String date = instant.atZone(ZoneId.of("UTC"))
                                    .format(formatter);
                try {
                    JSONArray fechaadd = new JSONArray();
                    JSONArray facturaadd = new JSONArray();
                    JSONArray rutadd = new JSONArray();
                    JSONArray valoradd = new JSONArray();

                    long valor_materiales = 0;
                    for (int i = 0; i < bills.size(); i++){
                        // Bill dates are stored as epoch milliseconds and converted to the same
                        // UTC day format as the report date.
                        long bill_unix_timestamp = bills.get(i).date;
                        Instant bill_instant = Instant.ofEpochMilli(bill_unix_timestamp);
                        String bill_date = bill_instant.atZone(ZoneId.of("UTC")).format(formatter);

                        fechaadd.put(bill_date);
                        facturaadd.put(bills.get(i).bill_number);
                        String bill_rut = bills.get(i).rut;
                        // Bill RUTs get the same dot and hyphen stripping as the user's RUT in
                        // sendPresupuesto.
                        if (bill_rut.contains(".")){
                            bill_rut = bill_rut.replace(".", "");
                        }
                        if (bill_rut.contains("-")){
                            bill_rut = bill_rut.replace("-", "");
                        }
                        rutadd.put(bill_rut);
                        valoradd.put(bills.get(i).bill_amount);
                        // The materials value is the sum of all bill amounts in a long: bills of
                        // 1000 and 2500 give 3500, and with no bills it stays 0.
                        valor_materiales = valor_materiales + bills.get(i).bill_amount;
                    }

                    json.put("op", "addReporte");
                    json.put("idot", String.valueOf(report.idot));
                    json.put("rut", rut);
                    json.put("formapago", report.forma_pago);
                    json.put("magnetico", report.tarea_1);
                    json.put("factura", report.factura_gasto);
                    json.put("fecha", date);
                    json.put("valor", valor_materiales);
                    json.put("valor_ingresos", report.valor_con_iva);
                    json.put("descripcion", report.descripcion_trabajo);
                    json.put("fechaadd", fechaadd);
                    json.put("facturaadd", facturaadd);
                    json.put("rutadd", rutadd);
                    json.put("valoradd", valoradd);

                    String response = AppRestApiHelpers.sendOtReport(json);
                    // Success is found by matching the exact text "resp":"1" in the raw response,
                    // so a reply formatted with spaces around the colon counts as a failure.
                    if (response.contains("\"resp\":\"1\"")){
                        loadingState.postValue(false);
                        Result.Success<String> success = new Result.Success<>("");
                        reportSentStatus.postValue(success);
                    }else{
                        // Sending a failure through the catch block means both server refusals and
                        // JSON or network errors post an Error and clear the loading flag.
                        throw new Exception("Error en respuesta del servidor");
                    }

                }catch (Exception e){
                    Log.e(TAG, e.getMessage());
                    loadingState.postValue(false);
                    Result.Error<String> error = new Result.Error<>(new Exception(e.getMessage()));
                    reportSentStatus.postValue(error);
                }
            }
        }
        );

        // The same LiveData is returned on every call. It was cleared above, so an observer doesn't
        // see the result of an earlier send.
        return reportSentStatus;
    }

    public MutableLiveData<Result> freeAssignment()
    {
        // Cleared so an observer doesn't see the result of an earlier call.
        freeAssignment.setValue(null);
        AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<MediaInternalStorageEntity> list = AppEvtalixERP.AppDB.mediaInternalStorageDao().getByIdot(idot);
                // Set when a file can't be deleted, so its error isn't replaced by the success.
                boolean[] failed = {false};
                list.forEach(new Consumer<MediaInternalStorageEntity>() {
                    @Override
                    public void accept(MediaInternalStorageEntity mediaInternalStorageEntity) {
                        AppEvtalixERP.AppDB.mediaInternalStorageDao().deleteMediaById(mediaInternalStorageEntity.id);
                        // Only URIs that contain the app's package name point to files this app
                        // stored, so only those files are deleted from disk; others just lose
                        // their database row.
                        if(mediaInternalStorageEntity.uri.contains("com.evtalix.erp")){
                            Uri uri = Uri.parse(mediaInternalStorageEntity.uri);
                            Context context = getApplication().getApplicationContext();
                            // The file is looked up under the app's Pictures folder inside
                            // internal storage, using the URI's path as the relative name.
                            File file = new File(context.getFilesDir() + File.separator + Environment.DIRECTORY_PICTURES, uri.getPath());
                            if (!file.delete()){
                                Result.Error<String> error = new Result.Error<>(new Exception("No se puedo eliminar el archivo: " + uri.getLastPathSegment()));
                                freeAssignment.postValue(error);
                                failed[0] = true;
                            }
                        }
                    }
                });
                // The bills, the form status and the assignment row are removed even when a file
                // could not be deleted.
                AppEvtalixERP.AppDB.reportValuesBillDao().deleteBillsByIdot(idot);
                AppEvtalixERP.AppDB.reportValuesFormDao().deleteFormStatusByIdot(idot);
                AppEvtalixERP.AppDB.assignmentDao().deleteAssignment(idot);
                // A success is posted only if no file deletion failed, so an earlier error isn't
                // replaced.
                if (!failed[0]) {
                    Result.Success<String> success = new Result.Success<>("");
                    freeAssignment.postValue(success);
                }
            }
        });

        return freeAssignment;
    }
}
