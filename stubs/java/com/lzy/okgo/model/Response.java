/*
 * Stand-in for OkGo's Response (library not served): the body of an answer, or the message of the
 * HTTP status or error that ended the request.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final String message;

    public Response(T body, String message) {
        this.body = body;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public String message() {
        return message;
    }
}
