/*
 * Declares an activity on BaseActivity with no members of its own.
 */
package com.dortefen.dswuxian.wh.activity;

public class RecordTimeActivity extends BaseActivity {
}
