/*
 * Robolectric tests of login and the home screen. They cover routing a fresh install to login, a
 * good login storing the user and opening a welcome, and a bad one showing a toast. They also
 * check the RUT and password rules of UserLoginUseCase and how the login button follows them and
 * connectivity. The last tests cover the offline snackbar on the main screen and the
 * unread-messages badge. typeCredentials builds a fresh login activity with both fields filled.
 * Logged-in states come from AppTestBase's loggedIn and startMain.
 */
package com.evtalix.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.evtalix.erp.Login.Application.IUserLoginUseCase;
import com.evtalix.erp.Login.Application.UserLoginUseCase;
import com.evtalix.erp.Login.Infrastructure.LoginActivity;
import com.evtalix.erp.Login.Infrastructure.Result;
import com.evtalix.erp.Messages.Infrastructure.MessagesFragment;
import com.evtalix.erp.Messages.Infrastructure.Room.MessagesEntity;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private LoginActivity typeCredentials(String rut, String password) {
        // Every call builds a new login activity, so tests never share input state.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edittext_input_rut)).setText(rut);
        ((TextView) login.findViewById(R.id.edittext_input_password)).setText(password);
        // An always-true condition, so the call only serves to let text watchers and observers
        // settle.
        waitFor(() -> true);
        return login;
    }

    @Test
    public void startOnNewInstallLandsOnLogin() {
        MainActivity main = startMain(Intent.ACTION_MAIN);
        // With no stored login, the main activity finishes itself and starts LoginActivity.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodCredentialsStoreTheUserAndOpenTheWelcomingHome() throws Exception {
        LoginActivity login = typeCredentials("123456785", "clave123");
        // The typed "123456785" is shown reformatted, matching the RUT constant.
        assertEquals(RUT, ((TextView) login.findViewById(R.id.edittext_input_rut)).getText().toString());
        Button button = login.findViewById(R.id.login_button);
        assertTrue(button.isEnabled());
        button.performClick();
        // A successful login finishes the login screen, which marks the end of the server round
        // trip.
        waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RUT, AppEvtalixERP.sharedPreferences.getString("user_rut", null));
        assertEquals("Juan Pérez", AppEvtalixERP.sharedPreferences.getString("user_name", null));
        // The logged-in flag is written asynchronously, so it is polled on the pool.
        waitFor(() -> onPool(() -> AppEvtalixERP.AppDB.appConfigDao().getAll().get(0).UserLoggedIn));

        // Main is built from the intent login started, so it runs as it would after a real login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitForPool();
        assertEquals("Bienvenido, Juan Pérez", ((TextView) main.findViewById(R.id.welcome_text)).getText().toString());
    }

    @Test
    public void wrongPasswordToastsTheServersMessageAndStays() {
        LoginActivity login = typeCredentials("123456785", "otraClave1");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's own message, and nothing is stored for the user.
        assertEquals("R.U.T o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(AppEvtalixERP.sharedPreferences.getString("user_rut", null));
    }

    @Test
    public void rutAndPasswordRulesDecideTheLoginButton() {
        // Both callbacks are empty because only the pure formatting and validation methods are
        // used.
        UserLoginUseCase rules = new UserLoginUseCase(new IUserLoginUseCase() {
            @Override public void makeLoginRequest(String rut, String password) {}
            @Override public void onLoginRequestCompleted(Result result) {}
        });
        // formatRUT groups the body digits by threes from the right and puts a hyphen before the
        // check digit: "12345678-5" becomes "12.345.678-5".
        assertEquals("12.345.678-5", rules.formatRUT("12345678-5"));
        // A lower-case k check digit is upper-cased.
        assertEquals("7.654.321-K", rules.formatRUT("7654321k"));
        // With no hyphen, seven digits are only grouped, with no check digit split off.
        assertEquals("1.234.567", rules.formatRUT("1234567"));
        // A lone dot leaves no digits, so the result is empty.
        assertEquals("", rules.formatRUT("."));
        assertTrue(rules.isValidRut("") instanceof Result.Error);
        // An ungrouped seven-digit string is an error, while the grouped form below is accepted
        // with a hint about a K check digit.
        assertTrue(rules.isValidRut("1234567") instanceof Result.Error);
        assertEquals("Si su RUT termina en \"K\" introduzca esa letra", ((Result.Success) rules.isValidRut("1.234.567")).data);
        // Five characters is too short, and "$" is outside the allowed letters, digits and !.@#-
        // symbols.
        assertEquals("El password debe tener mas de 6 caracteres", ((Result.Error) rules.isValidPassword("abc12")).exception.getMessage());
        assertEquals("Sólo se permiten letras, números y !.@#- simbolos", ((Result.Error) rules.isValidPassword("ab$")).exception.getMessage());
        // Sixty-five characters is rejected as too long.
        assertTrue(rules.isValidPassword("a".repeat(65)) instanceof Result.Error);
        // A hyphen is allowed, so "clave-1" (seven characters) passes.
        assertTrue(rules.isValidPassword("clave-1") instanceof Result.Success);

        LoginActivity login = typeCredentials("123456785", "abc12");
        Button button = login.findViewById(R.id.login_button);
        assertFalse(button.isEnabled());
        // Counted before the keystroke, so the later check shows typing did not add internet
        // observers.
        int internetObservers = observers(AppEvtalixERP.isInternetAvailable);
        ((TextView) login.findViewById(R.id.edittext_input_password)).setText("abc123");
        waitFor(() -> true);
        // Six characters enable the button here.
        assertTrue(button.isEnabled());
        // the button follows connectivity through one observer, whatever the keystrokes
        assertEquals(internetObservers, observers(AppEvtalixERP.isInternetAvailable));
        // Losing internet turns the button off even with a password that passes.
        AppEvtalixERP.isInternetAvailable.setValue(false);
        ((TextView) login.findViewById(R.id.edittext_input_password)).setText("abc1234");
        waitFor(() -> true);
        assertFalse(button.isEnabled());
        // Connectivity is restored so the rest of the test runs online.
        AppEvtalixERP.isInternetAvailable.setValue(true);

        // the keyboard's stray letter is kept out of the RUT field
        TextView rutField = login.findViewById(R.id.edittext_input_rut);
        rutField.setText("1234");
        // A letter committed through the input connection is rejected, so the field keeps the
        // digits only, grouped as "1.234".
        rutField.onCreateInputConnection(new EditorInfo()).commitText("a", 1);
        assertEquals("1.234", rutField.getText().toString());
    }

    @Test
    public void losingInternetShowsTheSnackbarOnMainAndRegainingHidesIt() throws Exception {
        loggedIn();
        MainActivity main = startMain(Intent.ACTION_MAIN);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // Every registered network callback is told the network was lost, as the system would
            // report it.
            callback.onLost(connectivity.getActiveNetwork());
        }
        waitFor(() -> main.getSnackbar().getSnackbar().isShown());
        assertEquals(context.getString(R.string.without_internet),
                ((TextView) main.getSnackbar().getSnackbar().getView().findViewById(R.id.snackbar_text)).getText().toString());
        // The offline snackbar is indefinite, so it stays until connectivity returns.
        assertEquals(Snackbar.LENGTH_INDEFINITE, main.getSnackbar().getSnackbar().getDuration());

        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // A validated network reported to every callback hides the snackbar again.
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), validated);
        }
        waitFor(() -> !main.getSnackbar().getSnackbar().isShown());

        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The debug entry is hidden from the drawer.
        assertFalse(drawer.getMenu().findItem(R.id.nav_debug).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.nav_mensajes, 0);
        waitFor(() -> shown(main) instanceof MessagesFragment);
    }

    @Test
    public void homeBadgeCountsUnreadMessages() throws Exception {
        loggedIn();
        onPool(() -> {
            for (int id = 1; id <= 3; id++) {
                MessagesEntity message = new MessagesEntity();
                message.idmsg = id;
                message.mensaje = "Mensaje " + id;
                // Only message 1 is marked read, which leaves two unread.
                message.leido = id == 1 ? 1 : 0;
                AppEvtalixERP.AppDB.messagesDao().insertMessage(message);
            }
            return null;
        });
        MainActivity main = startMain(Intent.ACTION_MAIN);
        MainActivityViewModel model = new ViewModelProvider(main).get(MainActivityViewModel.class);
        // The unread count is loaded asynchronously into the view model, so it is waited on before
        // the badge is read.
        waitFor(() -> Integer.valueOf(2).equals(model.getMessagesNotReadCount().getValue()));
        // BadgeUtils shows the badge as the foreground of its custom parent, badgelayout.
        BadgeDrawable badge = (BadgeDrawable) main.findViewById(R.id.badgelayout).getForeground();
        assertEquals(2, badge.getNumber());
        // the badge, centred on the button's top right corner, has room inside badgelayout
        View button = main.findViewById(R.id.messages_btn);
        // Half the badge's height fits above the button, so a badge centred on its top edge is not
        // clipped.
        assertTrue(button.getTop() >= badge.getIntrinsicHeight() / 2);
        // Half the badge's width fits to the right of the button inside badgelayout.
        assertTrue(main.findViewById(R.id.badgelayout).getWidth() - button.getRight() >= badge.getIntrinsicWidth() / 2);
        // exact alarms are not allowed yet, so home asks for them
        assertTrue(MainActivity.prominentDisclosureExactAlarmDialog.isShowing());
    }
}
