/*
 * Creates the recordings folder at startup. getRecordRoot returns null until Initialise has run,
 * so Initialise must be called first.
 */
package com.ks.kaishustory.recordfunction;

import android.app.Application;

import java.io.File;

/**
 * Sets up where recordings are kept: the app's files folder, under bandu/.
 */
public class RecordInitFunction {

    private static File recordRoot;

    public static void Initialise(Application application) {
        recordRoot = new File(application.getFilesDir(), "bandu");
        recordRoot.mkdirs();
    }

    public static File getRecordRoot() {
        return recordRoot;
    }
}
