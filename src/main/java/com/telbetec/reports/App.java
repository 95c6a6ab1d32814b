/*
 * At application start, takes a builder from ea.e(this) and sets h on ea.i() to false. It then
 * sets the builder's i_2 to ea.i.Notification and f_2 to true, and only after that calls a().
 */
package com.telbetec.reports;

import android.app.Application;

import c.c.ea;

public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ea.a_2 builder = ea.e(this);
        ea.i displayOption = ea.i.Notification;
        ea.i().h = false;
        builder.i_2 = displayOption;
        builder.f_2 = true;
        builder.a();
    }
}
