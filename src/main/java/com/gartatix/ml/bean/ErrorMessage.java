/*
 * error is a String code, so compare it as text, for example "20001".equals(error).
 */
package com.gartatix.ml.bean;

/**
 * Error body returned with HTTP 400; error "20001" means the balance is too low.
 */
public class ErrorMessage {

    private String error;

    public String getError() {
        return error;
    }
}
