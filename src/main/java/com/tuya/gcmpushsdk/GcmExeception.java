/*
 * Checked exception type with no constructors or fields of its own.
 */
package com.tuya.gcmpushsdk;

public class GcmExeception  extends Exception {

    
}
