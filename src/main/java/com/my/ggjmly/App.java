/*
 * Has the consume manager load its cache each time the application process is created.
 */
package com.my.ggjmly;

import android.app.Application;

import com.my.ggjmly.consume.ConsumeManager;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConsumeManager.getInstance(this).loadCache();
    }
}
