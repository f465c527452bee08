package com.evtalix.erp.Login.Domain;

/**
 * Credentials of a technician: the RUT without dots or dash, and the password.
 */
public class User {
    private final String rut;
    private final String password;

    public User(String rut, String password) {
        this.rut = rut;
        this.password = password;
    }

    public String getRut() {
        return rut;
    }

    public String getPassword() {
        return password;
    }
}
