/*
 * Holds a notification's title and text, set once in the constructor and read through getters.
 */
package com.lanratec.activities;

public class NotificationModel {
    private String title, notification;

    public NotificationModel(String title, String notification) {
        this.title = title;
        this.notification = notification;
    }

    public String getTitle() {
        return title;
    }

    public String getNotification() {
        return notification;
    }
}
