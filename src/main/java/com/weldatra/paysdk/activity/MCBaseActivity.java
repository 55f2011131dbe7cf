/*
 * Looks up layout and view ids by resource name at run time in the app's own package;
 * getIdentifier gives 0 when no such name exists.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;

/** Base of the SDK's screens: finds layouts and ids by name in the app's package. */
public class MCBaseActivity extends Activity {
    protected int getLayout(String name) {
        return getResources().getIdentifier(name, "layout", getPackageName());
    }

    protected int getId(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }
}
