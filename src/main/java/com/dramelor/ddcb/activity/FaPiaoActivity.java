/*
 * Activity whose click handler does nothing; it sets no layout and registers no listeners.
 */
package com.dramelor.ddcb.activity;

import android.app.Activity;
import android.view.View;

public class FaPiaoActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
