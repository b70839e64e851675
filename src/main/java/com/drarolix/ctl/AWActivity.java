package com.drarolix.ctl;

import android.app.Activity;
import android.os.Bundle;

import com.drarolix.ctl.util.AWTools;

/**
 * The app's launcher activity; the native engine creates the store once it runs.
 */
public class AWActivity extends Activity {

    public String storeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AWTools.setActivity(this);
    }
}
