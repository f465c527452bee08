/*
 * Carries a login request in one direction and its Result in the other.
 */
package com.evtalix.erp.Login.Application;

import com.evtalix.erp.Login.Infrastructure.Result;

public interface IUserLoginUseCase {

    void makeLoginRequest(String rut, String password);
    void onLoginRequestCompleted(Result result);

}
