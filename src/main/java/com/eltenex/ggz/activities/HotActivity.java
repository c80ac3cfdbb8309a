/*
 * Declares an activity that adds no members to BaseActivity.
 */
package com.eltenex.ggz.activities;

public class HotActivity extends BaseActivity {
}
