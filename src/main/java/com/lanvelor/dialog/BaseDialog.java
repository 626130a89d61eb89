/*
 * Common base for the app's dialogs: it keeps the creating context and an integer dialog type that
 * callers read through getDialogType. The two-argument constructor always uses the transparent
 * window style, while the three-argument one takes any style.
 */
package com.lanvelor.dialog;

import android.app.Dialog;
import android.content.Context;

import com.lanvelor.R;

public class BaseDialog extends Dialog {

    protected Context context;
    protected int dialogType = -1;

    protected BaseDialog(Context context, int dialogType) {
        super(context, R.style.TransparentWindow);
        this.context = context;
        this.dialogType = dialogType;
    }

    public int getDialogType() {
        return this.dialogType;
    }

    protected BaseDialog(Context context, int style, int dialogType) {
        super(context, style);
        this.context = context;
        this.dialogType = dialogType;
    }
}
