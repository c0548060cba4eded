/*
 * Empty Activity that the splash screen starts once its loading ends.
 */
package com.selleria;

import android.app.Activity;

public class ActivityMenu extends Activity {
}
