package com.dalretra.mdm.activity;

import android.app.Activity;

/**
 * 程序中Activity的基类
 */
public class BaseActivity extends Activity {
}
