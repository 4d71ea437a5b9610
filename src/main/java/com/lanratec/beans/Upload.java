package com.lanratec.beans;

/**
 * One chat row. time is "yyyy-MM-dd hh:mm:ss a" (22 characters); message or url may be "".
 */
public class Upload {
    private String user, name, message, url, time;

    public Upload(String user, String name, String message, String url, String time) {
        this.user = user;
        this.name = name;
        this.message = message;
        this.url = url;
        this.time = time;
    }

    public String getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }
}
