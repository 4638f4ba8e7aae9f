/*
 * Stores the configuration locale once, when the application is created, and hands it to the code
 * that builds asset file names.
 */
package com.fendenia.ursaair;

import android.app.Application;

import java.util.Locale;

public class URSAAir extends Application{

    private Locale currentLocale;

    @Override
    public void onCreate() {
        super.onCreate();
        currentLocale = getResources().getConfiguration().locale;

    }

    public Locale getCurrentLocale(){
        return currentLocale;
    }
}
