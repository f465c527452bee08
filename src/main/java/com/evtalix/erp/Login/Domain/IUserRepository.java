/*
 * Declares the contract for logging a user in with a callback.
 */
package com.evtalix.erp.Login.Domain;

import com.evtalix.erp.Login.Application.LoginCallback;

public interface IUserRepository {
    String loginUser(User user, LoginCallback loginCallback);
}
