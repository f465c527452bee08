/*
 * Declares no methods, so it places no demands on implementers.
 */
package com.evtalix.erp.Login.Application;

public interface LoginCallback {
}
