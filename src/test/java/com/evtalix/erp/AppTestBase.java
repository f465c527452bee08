package com.evtalix.erp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.evtalix.erp.Login.Infrastructure.Room.AppConfigEntity;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixDB;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.DinamicUrlAssignment;
import com.evtalix.erp.stubs.AndroidKeyStoreProvider;
import com.evtalix.erp.stubs.ErpServerStub;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.GeofencingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-ins before the app (the ERP server on 127.0.0.1, which the "erp.server" setting
 * points at, and the Android keystore), plays the phone's scheduler and FileProvider host, and
 * resets the app's process-wide state after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String RUT = "12.345.678-5";
    protected static ErpServerStub server;
    protected Application context;
    /** The controller of the MainActivity that startMain started last, to recreate it as a turn of the phone does. */
    protected ActivityController<MainActivity> mainController;

    @BeforeClass
    public static void startStandIns() throws Exception {
        AndroidKeyStoreProvider.register();
        if (server == null) {
            server = new ErpServerStub("stubs/erp-seed.json");
        }
        System.setProperty("erp.server", server.getBaseUrl());
    }

    @Before
    public void setUpPhone() throws Exception {
        server.reset();
        context = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        Robolectric.buildContentProvider(FileProvider.class).create(context.getPackageManager()
                .resolveContentProvider("com.evtalix.erp.fileprovider", PackageManager.GET_META_DATA));
        waitFor(() -> server.getApiUrl().equals(DinamicUrlAssignment.getApiEndpoints()));
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.appConfigDao().getAll().size() == 1));
    }

    @After
    public void resetProcess() throws Exception {
        closeDatabase();
        // On a phone the process has one Application; here each test has its own.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        AppEvtalixERP.UserLoggedIn = false;
        AppEvtalixERP.AppFirstRun = false;
        GeofencingClient.registered.clear();
        GoogleApiAvailability.status = ConnectionResult.SUCCESS;
    }

    /** The thread that a service's serviceLooper runs on. */
    protected static Thread serviceThread(Object service) {
        try {
            Field looper = service.getClass().getDeclaredField("serviceLooper");
            looper.setAccessible(true);
            return ((Looper) looper.get(service)).getThread();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** How many observers the LiveData holds, so a screen made again can be seen not to add to them. */
    protected static int observers(LiveData<?> data) {
        try {
            Field observers = LiveData.class.getDeclaredField("mObservers");
            observers.setAccessible(true);
            return ((SafeIterableMap<?, ?>) observers.get(data)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the pool finish, then closes the database so the next getInstance opens the file anew. */
    protected static void closeDatabase() throws Exception {
        waitForPool();
        Field instance = AppEvtalixDB.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        AppEvtalixDB db = (AppEvtalixDB) instance.get(null);
        if (db != null) {
            db.close();
        }
        instance.set(null, null);
    }

    /** The state a login leaves: the technician's RUT and name stored and the config row logged in. */
    protected void loggedIn() throws Exception {
        AppEvtalixERP.sharedPreferences.edit().putString("user_rut", RUT).putString("user_name", "Juan Pérez").commit();
        onPool(() -> {
            AppConfigEntity config = AppEvtalixERP.AppDB.appConfigDao().getAll().get(0);
            config.AppFirstRun = false;
            config.UserLoggedIn = true;
            AppEvtalixERP.AppDB.appConfigDao().updateDefaults(config);
            return null;
        });
        AppEvtalixERP.UserLoggedIn = true;
    }

    /** Starts MainActivity as the launcher (ACTION_MAIN) or another intent action does. */
    protected MainActivity startMain(String action) {
        Intent intent = new Intent(action).setClassName(context, MainActivity.class.getName());
        if (Intent.ACTION_MAIN.equals(action)) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitForPool();
        return mainController.get();
    }

    /** The fragment the navigation host shows. */
    protected static Fragment shown(MainActivity main) {
        waitForPool();
        return ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_home))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The dialog shown last (the app's AlertDialogs are AppCompat's). */
    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps item i of the list dialog shown last. */
    protected static void chooseItem(int i) {
        ListView items = latestDialog().getListView();
        items.performItemClick(null, i, i);
        waitForPool();
    }

    /** The user's pull on a SwipeRefreshLayout. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    protected static void waitForPool() {
        waitFor(() -> AppEvtalixERP.threadPoolExecutor.getActiveCount() == 0 && AppEvtalixERP.threadPoolExecutor.getQueue().isEmpty());
    }

    /** Runs on the app's pool, where Room allows queries, and waits for the result. */
    protected static <T> T onPool(Callable<T> work) {
        try {
            return AppEvtalixERP.threadPoolExecutor.submit(work).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets time pass on the main looper and the background threads until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 10 s");
    }
}
