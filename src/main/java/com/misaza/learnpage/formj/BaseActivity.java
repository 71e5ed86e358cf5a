/*
 * Base activity that owns one cancelable, indeterminate "searching" progress dialog; subclasses
 * call startScan and stopScan around a search.
 */
package com.misaza.learnpage.formj;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * 带“搜索中”等待框的基类（DeviceActivity 使用）。
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog scanDialog;

    /**
     * 显示可取消的等待框；已在显示时不重复弹出。
     */
    protected void startScan() {
        if (scanDialog != null && scanDialog.isShowing()) {
            return;
        }
        // No dialog is shown for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        scanDialog = new ProgressDialog(this);
        scanDialog.setIndeterminate(true);
        scanDialog.setCancelable(true);
        scanDialog.setMessage("正在搜索设备…");
        scanDialog.show();
    }

    /**
     * 关闭等待框（没有显示时什么也不做）。
     */
    protected void stopScan() {
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
        // Cleared even when the user cancelled the dialog, so the next startScan builds a fresh
        // one.
        scanDialog = null;
    }
}
