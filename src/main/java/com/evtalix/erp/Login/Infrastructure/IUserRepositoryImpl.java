/*
 * Builds the JSON login request and sends it off the calling thread. makeLoginRequest nests the
 * user's rut and password under "datLogin" next to the operation name "loginTecnico". It then runs
 * AppRestApiHelpers.loginUser on the shared pool and hands the returned Result to the
 * IUserLoginUseCase callback.
 */
package com.evtalix.erp.Login.Infrastructure;

import com.evtalix.erp.Login.Application.IUserLoginUseCase;
import com.evtalix.erp.Login.Application.LoginCallback;
import com.evtalix.erp.Login.Domain.IUserRepository;
import com.evtalix.erp.Login.Domain.User;
import com.evtalix.erp.Shared.Infrastructure.AppEvtalixERP;
import com.evtalix.erp.Shared.Infrastructure.AppRestApiHelpers;

import org.json.JSONException;
import org.json.JSONObject;

public class IUserRepositoryImpl implements IUserRepository {

    public void makeLoginRequest(User user, final IUserLoginUseCase callback) {

        try {

            JSONObject datLogin = new JSONObject();
            datLogin.put("rut", user.getRut());
            datLogin.put("clave1", user.getPassword());

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("op", "loginTecnico");
            jsonBody.put("datLogin", datLogin);

            // The callback runs on a pool thread, so a receiver that touches UI state must switch
            // threads itself.
            AppEvtalixERP.threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Result result = AppRestApiHelpers.loginUser(jsonBody.toString());
                    callback.onLoginRequestCompleted(result);
                }
            });

        } catch (JSONException e) {
            // A JSON build failure never reaches the pool, so this error is reported at once on
            // the caller's thread.
            callback.onLoginRequestCompleted(new Result.Error<>(new Exception("Error al intentar enviar datos al servidor")));
        }
    }

    @Override
    public String loginUser(User user, LoginCallback loginCallback) {
        return null;
    }
}
