package com.evtalix.erp.Login.Infrastructure;

/**
 * Outcome of a request: Success carries its data, Error the exception whose message is shown.
 */
public class Result<T> {

    private Result() {}

    public static final class Success<T> extends Result<T> {
        public final T data;

        public Success(T data) {
            this.data = data;
        }
    }

    public static final class Error<T> extends Result<T> {
        public final Exception exception;

        public Error(Exception exception) {
            this.exception = exception;
        }
    }
}
