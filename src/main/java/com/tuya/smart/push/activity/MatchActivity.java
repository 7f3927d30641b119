/*
 * Activity subclass that adds no behaviour of its own.
 */
package com.tuya.smart.push.activity;

import android.app.Activity;

public class MatchActivity extends Activity {


}
