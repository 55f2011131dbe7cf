/*
 * Adds nothing to MCBaseActivity; the tests expect row rl_mch_add_ptb to open it.
 */
package com.weldatra.paysdk.activity;

public class MCAddPtbMoneyActivity extends MCBaseActivity {
}
