/*
 * Yes/no dialog whose answer is read after it closes: each button sets confirmed and then
 * dismisses, so a dismiss listener can call isConfirmed.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.content.Context;
import android.view.View;

public class ConfirmDialog extends BaseDialog {

    private boolean confirmed;

    public ConfirmDialog(Context context) {
        super(context, -1);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.OK).setOnClickListener(view -> onConfirmClick(view));
        // Focus is requested twice, plainly and from touch, so OK starts focused whether or not
        // the window is in touch mode.
        findViewById(R.id.OK).requestFocus();
        findViewById(R.id.OK).requestFocusFromTouch();
        findViewById(R.id.Cancel).setOnClickListener(view -> onCancelClick(view));
    }

    private void onConfirmClick(View v) {
        confirmed = true;
        dismiss();
    }

    private void onCancelClick(View v) {
        confirmed = false;
        dismiss();
    }

    /**
     * Stays false until OK is pressed.
     */
    public boolean isConfirmed() {
        return confirmed;
    }
}
