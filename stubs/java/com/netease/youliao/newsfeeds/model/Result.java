/*
 * Stand-in for the news-feed SDK's plain result (not served by any registry): the answer's code
 * and message, for requests whose answer has no data.
 */
package com.netease.youliao.newsfeeds.model;

public class Result {

    public int code;
    public String message;

    public Result() {
    }

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
