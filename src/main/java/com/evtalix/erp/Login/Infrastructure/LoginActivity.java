/*
 * Drives the login screen. Text, key, focus and editor listeners on the rut and password fields
 * pass input to LoginViewModel for formatting and validation, and observers of its LiveData redraw
 * the fields' helper and error text, the loading overlay and the login button. The button is
 * enabled only while the view model allows it and the app-wide connectivity LiveData reports a
 * connection, and an offline snackbar follows the same connectivity. A click sends the login
 * request: a Success result saves the config flags, opens MainActivity and closes this screen,
 * while an Error shows its message in a toast.
 */
package com.evtalix.erp.Login.Infrastructure;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evtalix.erp.Login.Infrastructure.Room.AppConfigEntity;
import com.evtalix.erp.MainActivity;
import com.evtalix.erp.R;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixDB;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.AppSnackbar;

public class LoginActivity extends AppCompatActivity  {

    private final String TAG = getClass().toString();
    private AppSnackbar snackbar;
    private LoginViewModel loginViewModel;
    private ConstraintLayout loading;
    private TextInputEditText rutEditText;
    private TextInputEditText passwordEditText;
    private TextInputLayout rutInputLayout;
    private TextInputLayout passwordInputLayout;
    private Button loginButton;

    /**
     * Shows the overlay while a request runs and hides any snackbar at that point so the overlay
     * is not covered; false hides the overlay again.
     */
    private final Observer<? super Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean shouldLoad) {
            if (shouldLoad) {
                loading.setVisibility(View.VISIBLE);
                if(snackbar.getSnackbar().isShown()) {
                    snackbar.getSnackbar().dismiss();
                }
            }
            else {
                loading.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Handles the final login result, which the view model posts after it clears the loading
     * state.
     */
    private final Observer<? super Result> loginRequestStatusObserver = new Observer<Result>() {
        @Override
        public void onChanged(@Nullable Result result) {

            if(result instanceof Result.Success) {
                // Row 1 holds the app config. The same flags are set on the static fields first so
                // the rest of the app sees them at once, and the database write runs on the pool
                // because Room refuses queries on the main thread.
                AppConfigEntity config = new AppConfigEntity();
                config.id = 1;
                config.AppFirstRun = false;
                config.UserLoggedIn = true;

                AppEvtalixERP.AppFirstRun = false;
                AppEvtalixERP.UserLoggedIn = true;

                AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppEvtalixDB.getInstance(getApplicationContext())
                                .appConfigDao()
                                .updateDefaults(config);
                    }
                });

                // RESULT_OK tells a caller that launched this screen for a result that login
                // succeeded; finish then removes the login screen so Back from MainActivity does
                // not return to it.
                setResult(RESULT_OK);

                // Go to Main Activity
                Intent main_intent = new Intent(LoginActivity.this, MainActivity.class);
                main_intent.setAction(Intent.ACTION_MAIN);
                startActivity(main_intent);

                finish();
            }

            // Success and Error are tested separately, so any other result, null included, leaves
            // the screen unchanged.
            if(result instanceof Result.Error) {
                Toast.makeText(getApplicationContext(), ((Result.Error)result).exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Clearing focus first lets passwordFocusChangeListener revalidate the password if that field
     * had focus, before both raw strings are sent.
     */
    private final View.OnClickListener loginButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            passwordEditText.clearFocus();

            String rut = rutEditText.getText().toString();
            String password = passwordEditText.getText().toString();

            loginViewModel.makeLoginRequest(rut, password);
        }
    };

    private final TextView.OnEditorActionListener rutOnEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

            // Next moves to the password field and consumes the action. Back on an empty field
            // revalidates it so the empty rut gets its error, since rutTextWatcher skips empty
            // text.
            if(i == EditorInfo.IME_ACTION_NEXT) {
                passwordEditText.requestFocus();
                return true;
            }
            else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if(textView.getText().length() == 0) {
                    loginViewModel.isValidRut(rutEditText.getText().toString());
                }
                return true;
            }

            return false;
        }
    };

    private final View.OnFocusChangeListener rutFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Losing focus clears the helper text and revalidates, and validRutObserver then sets
            // helper or error text from the new result.
            if(!b) {
                rutInputLayout.setHelperTextEnabled(false);
                rutInputLayout.setHelperText(null);
                loginViewModel.isValidRut(rutEditText.getText().toString());
            }
        }
    };

    private final View.OnKeyListener rutKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Delete on a field that is already empty revalidates it, because rutTextWatcher
            // ignores empty text and would leave the last result shown; returning false lets the
            // key continue to the field.
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if(rutEditText.getText().length() == 0) {
                    loginViewModel.isValidRut(rutEditText.getText().toString());
                }
                return false;
            }
            return false;
        }
    };

    /**
     * Formats each non-empty rut edit in place and then validates the formatted string.
     */
    private final TextWatcher rutTextWatcher = new TextWatcher() {
        // Guards against re-entry while the formatted text replaces the input
        boolean _ignore = false;
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            if(!_ignore && editable.length() != 0) {
                _ignore = true;
                String rut_str = loginViewModel.formatRUT(editable.toString());
                // Replacing the text fires afterTextChanged again; _ignore makes that nested call
                // return at once, so formatting runs once per edit.
                editable.replace(0, editable.length(), rut_str);
                loginViewModel.isValidRut(rut_str);
                _ignore = false;
            }
        }
    };

    /**
     * Done validates the password; returning false lets the field's default Done handling still
     * run.
     */
    private final TextView.OnEditorActionListener passwordOnEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if(i == EditorInfo.IME_ACTION_DONE) {
                loginViewModel.isValidPassword(passwordEditText.getText());
            }

            return false;
        }
    };

    /**
     * On losing focus the helper text is cleared and the password revalidated, which brings back
     * either the helper or the error.
     */
    private final View.OnFocusChangeListener passwordFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if(!b) {
                passwordInputLayout.setHelperTextEnabled(false);
                passwordInputLayout.setHelperText(null);
                loginViewModel.isValidPassword(passwordEditText.getText());
            }
        }
    };

    private final View.OnKeyListener passwordKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // As for the rut field, Delete on an already empty password revalidates it, since
            // passwordTextWatcher skips empty text.
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if(passwordEditText.getText().length() == 0) {
                    loginViewModel.isValidPassword(passwordEditText.getText());
                }
                return false;
            }
            return false;
        }
    };

    /**
     * Validates the password on each non-empty edit; validation does not change the text.
     */
    private final TextWatcher passwordTextWatcher = new TextWatcher() {
        boolean _ignore = false;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            if(!_ignore && editable.length() != 0) {
                _ignore = true;
                loginViewModel.isValidPassword(editable);
                _ignore = false;
            }
        }
    };

    /**
     * Success and Error are exclusive here. Success clears the error and shows the result data as
     * helper text; an error hides the helper and shows the exception message.
     */
    private final Observer<Result> validRutObserver = new Observer<Result>() {
        @Override
        public void onChanged(@Nullable Result result) {
            if(result instanceof Result.Success) {
                rutInputLayout.setErrorEnabled(false);
                rutInputLayout.setError(null);
                rutInputLayout.setHelperTextEnabled(true);
                rutInputLayout.setHelperText(((Result.Success) result).data.toString());
            }

            if(result instanceof Result.Error) {
                rutInputLayout.setHelperTextEnabled(false);
                rutInputLayout.setHelperText(null);
                rutInputLayout.setErrorEnabled(true);
                rutInputLayout.setError(((Result.Error) result).exception.getMessage());
            }
        }
    };

    /**
     * Mirrors validRutObserver for the password field.
     */
    private final Observer<Result> validPasswordObserver = new Observer<Result>() {
        @Override
        public void onChanged(@Nullable Result result) {
            if(result instanceof Result.Success) {
                passwordInputLayout.setErrorEnabled(false);
                passwordInputLayout.setError(null);
                passwordInputLayout.setHelperTextEnabled(true);
                passwordInputLayout.setHelperText(((Result.Success) result).data.toString());
            }

            if(result instanceof Result.Error) {
                passwordInputLayout.setHelperTextEnabled(false);
                passwordInputLayout.setHelperText(null);
                passwordInputLayout.setErrorEnabled(true);
                passwordInputLayout.setError(((Result.Error) result).exception.getMessage());
            }
        }
    };

    /**
     * The connectivity observer added for the latest button state. It replaces the one added for
     * the state before, and goes with this activity.
     */
    private Observer<Boolean> loginButtonInternetObserver;

    /**
     * Joins the view model's enable flag with connectivity. Each new flag value removes the
     * previous connectivity observer and adds one that captures this value, and because LiveData
     * sends its current value to a new active observer, the button updates at once. For example, a
     * true flag while offline disables the button, and the captured observer enables it when the
     * connection returns; a false flag keeps it disabled either way.
     */
    private final Observer<? super Boolean> loginButtonObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean shouldEnableButton) {
            if(loginButtonInternetObserver != null) {
                loginViewModel.isInternetAvailable().removeObserver(loginButtonInternetObserver);
            }
            loginButtonInternetObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean thereIsInternetAvailable) {
                    if(shouldEnableButton) {
                        if(thereIsInternetAvailable) {
                            loginButton.setEnabled(true);
                        }
                        else {
                            loginButton.setEnabled(false);
                        }
                    }
                    else {
                        loginButton.setEnabled(false);
                    }
                }
            };
            loginViewModel.isInternetAvailable().observe(LoginActivity.this, loginButtonInternetObserver);
        }
    };

    /**
     * Shows an indefinite offline snackbar only when none is already shown, and dismisses it when
     * the connection returns.
     */
    private final Observer<? super Boolean> internetConnectionObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean internetAvailable) {
            if(internetAvailable) {
                if(snackbar.getSnackbar().isShown()) {
                    snackbar.getSnackbar().dismiss();
                }
            }
            else if(!snackbar.getSnackbar().isShown()) {
                snackbar.show(getString(R.string.without_internet), AppSnackbar.ALERT, Snackbar.LENGTH_INDEFINITE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The first child of the system content frame is the root of activity_login, and it serves
        // as the snackbar's parent.
        ViewGroup contentView = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        snackbar = new AppSnackbar(contentView, this);
        // The factory built from LoginViewModel.initializer creates the view model once, and the
        // provider returns the same instance after a configuration change.
        loginViewModel = new ViewModelProvider(this, ViewModelProvider.Factory.from(LoginViewModel.initializer)).get(LoginViewModel.class);

        loading = findViewById(R.id.login_loading);

        rutEditText = findViewById(R.id.edittext_input_rut);
        // setFilters replaces any filters set by the layout; the rut is capped at 12 characters
        // and the password at 64.
        rutEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(12)
        });
        rutInputLayout = findViewById(R.id.input_rut);

        passwordEditText = findViewById(R.id.edittext_input_password);
        passwordEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(64)
        });
        passwordInputLayout = findViewById(R.id.input_password);

        loginButton = findViewById(R.id.login_button);

        // Listeners are attached before the observers, and observers bound to this activity
        // receive values only while it is at least started.
        rutEditText.addTextChangedListener(rutTextWatcher);
        rutEditText.setOnEditorActionListener(rutOnEditorListener);
        rutEditText.setOnFocusChangeListener(rutFocusChangeListener);
        rutEditText.setOnKeyListener(rutKeyListener);

        passwordEditText.addTextChangedListener(passwordTextWatcher);
        passwordEditText.setOnEditorActionListener(passwordOnEditorListener);
        passwordEditText.setOnFocusChangeListener(passwordFocusChangeListener);
        passwordEditText.setOnKeyListener(passwordKeyListener);

        loginButton.setOnClickListener(loginButtonClickListener);

        loginViewModel.loadingState.observe(this, loadingObserver);
        loginViewModel.loginRequestStatus.observe(this, loginRequestStatusObserver);

        loginViewModel.isValidRut.observe(this, validRutObserver);
        loginViewModel.isValidPassword.observe(this, validPasswordObserver);

        // loginButtonShouldEnabled has no initial value, so the button keeps its layout state
        // until the first validation publishes a flag.
        loginViewModel.loginButtonShouldEnabled.observe(this, loginButtonObserver);

        // The connectivity LiveData is the app-wide static field, so it outlives this activity.
        loginViewModel.isInternetAvailable().observe(this, internetConnectionObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // removeObservers(this) drops every observer tied to this activity, including the latest
        // loginButtonInternetObserver on the app-wide connectivity LiveData.
        loginViewModel.loadingState.removeObservers(this);
        loginViewModel.loginRequestStatus.removeObservers(this);
        loginViewModel.isValidRut.removeObservers(this);
        loginViewModel.isValidPassword.removeObservers(this);
        loginViewModel.loginButtonShouldEnabled.removeObservers(this);
        loginViewModel.isInternetAvailable().removeObservers(this);
    }
}
