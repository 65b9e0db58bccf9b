/*
 * Sets up a process-wide entity manager factory when the Android application starts, before any
 * activity or service runs.
 */
package com.talrafen.android.module.jpa;

import android.app.Application;

import com.talrafen.core.jpa.EntityUtil;

public class AndroidJPAApplication extends Application {
    
    /**
     * 程序的入口回调，常用来初始化程序的静态资源
     * 
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        // The superclass call runs first; the factory then comes from the persistence unit named
        // "default".
        super.onCreate();
        // 初始化EntityManagerFactory
        EntityUtil
                .setEntityManagerFactory(new AndroidPersistenceProvider()
                        .createEntityManagerFactory("default"));

    }
}
