/*
 * Holds the login screen's state as LiveData and routes work to UserLoginUseCase. Each validation
 * call publishes its Result, updates the rut_ok or password_ok flag and recomputes
 * loginButtonShouldEnabled from both flags. makeLoginRequest keeps the rut, turns loading on and
 * starts the use case. onLoginRequestCompleted saves the user's rut and name on success and posts
 * the loading and result updates to the main thread.
 */
package com.evtalix.erp.Login.Infrastructure;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.ViewModelInitializer;

import com.evtalix.erp.Login.Application.IUserLoginUseCase;
import com.evtalix.erp.Login.Application.UserLoginUseCase;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginViewModel extends ViewModel implements IUserLoginUseCase {

    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public MutableLiveData<Result> loginRequestStatus = new MutableLiveData<>();
    public MutableLiveData<Result> isValidRut = new MutableLiveData<>();
    public MutableLiveData<Result> isValidPassword = new MutableLiveData<>();
    public MutableLiveData<Boolean> loginButtonShouldEnabled = new MutableLiveData<>();
    /**
     * Both flags start false in the constructor, so the unboxing in the button checks always finds
     * a value.
     */
    public MutableLiveData<Boolean> rut_ok = new MutableLiveData<>();
    public MutableLiveData<Boolean> password_ok = new MutableLiveData<>();
    private final UserLoginUseCase loginUseCase = new UserLoginUseCase(this);
    static final ViewModelInitializer<LoginViewModel> initializer = new ViewModelInitializer<>(
            LoginViewModel.class,
            creationExtras -> {
                SavedStateHandle savedStateHandle =
                        SavedStateHandleSupport.createSavedStateHandle(creationExtras);

                return new LoginViewModel(savedStateHandle);
            }
    );

    /**
     * The rut sent by the last makeLoginRequest, which is saved to preferences when the result
     * succeeds.
     */
    private String rut;

    public LoginViewModel(SavedStateHandle savedStateHandle) {
        rut_ok.setValue(false);
        password_ok.setValue(false);
    }

    public MutableLiveData<Boolean> isInternetAvailable() {
        return AppEvtalixERP.isInternetAvailable;
    }

    @Override
    public void makeLoginRequest(String rut, String password) {

        this.rut = rut;

        // setValue requires the main thread, so this method must be called from UI code such as
        // the click listener.
        loadingState.setValue(true);
        loginUseCase.loginUser(rut, password);
    }

    @Override
    public void onLoginRequestCompleted(Result result) {

        if(result instanceof Result.Success) {
            // If the response data lacks a "nombre" string or is not JSON, the name stays empty
            // and the rut is still stored.
            String name = "";

            try {
                name = new JSONObject(((Result.Success) result).data.toString()).getString("nombre");

            } catch (JSONException e) {
            }

            SharedPreferences.Editor sharedPrefsEditor = AppEvtalixERP.sharedPreferences.edit();
            sharedPrefsEditor.putString(AppEvtalixERP.shared_preferences_user_rut, rut);
            sharedPrefsEditor.putString(AppEvtalixERP.shared_preferences_user_name, name);
            // apply() writes the preferences in the background and does not report failures.
            sharedPrefsEditor.apply();
        }

        // Completion can arrive off the main thread, where setValue throws, so both updates are
        // posted to the main looper. Loading is cleared before the result so the overlay hides
        // before navigation or the toast.
        new Handler(Looper.getMainLooper()).post(() -> {
            loadingState.setValue(false);
            loginRequestStatus.setValue(result);
        });
    }

    public void isValidPassword(Editable s) {
        Result result = loginUseCase.isValidPassword(s.toString());
        isValidPassword.setValue(result);

        if(result instanceof Result.Success) {
            password_ok.setValue(true);
        }
        else if(result instanceof Result.Error) {
            password_ok.setValue(false);
        }

        // For example, a valid password while rut_ok is still false gives false, so the button
        // stays off until the rut also validates.
        if(password_ok.getValue() && rut_ok.getValue()) {
            loginButtonShouldEnabled.setValue(true);
        }
        else {
            loginButtonShouldEnabled.setValue(false);
        }
    }

    public void isValidRut(String rut) {
        Result result = loginUseCase.isValidRut(rut);
        isValidRut.setValue(result);

        if(result instanceof Result.Success) {
            rut_ok.setValue(true);
        }
        else if(result instanceof Result.Error) {
            rut_ok.setValue(false);
        }

        // Same rule as isValidPassword: true only when both flags are true.
        if(password_ok.getValue() && rut_ok.getValue()) {
            loginButtonShouldEnabled.setValue(true);
        }
        else {
            loginButtonShouldEnabled.setValue(false);
        }
    }

    public String formatRUT(String rut) {
        return loginUseCase.formatRUT(rut);
    }
}
