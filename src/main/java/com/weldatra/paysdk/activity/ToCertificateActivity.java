/*
 * Adds nothing to MCBaseActivity; the personal centre tests expect a row to open it.
 */
package com.weldatra.paysdk.activity;

public class ToCertificateActivity extends MCBaseActivity {
}
