/*
 * Shows a two-button dialog built around one string given at construction. The action button
 * passes that string and the dialog itself to the caller's listener, which decides whether to
 * close it; the cancel button only dismisses.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

@SuppressLint("NewApi")
public class ActionDialog extends BaseDialog {

    private OnActionListener listener;
    private String data;
    private Button actionButton;
    private Button cancelButton;

    public ActionDialog(Context context, String data, OnActionListener listener) {

        super(context, R.style.MyDialog, -1);
        this.listener = listener;
        this.data = data;
        setContentView(R.layout.layout_favorite);
        setupButtons();
    }

    private void setupButtons() {
        actionButton = findViewById(R.id.btn_positive);
        cancelButton = findViewById(R.id.Cancel);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the action button does nothing, and the dialog stays open
                // because nothing here dismisses it.
                if (listener != null) {
                    listener.onAction(data, ActionDialog.this);
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The implementer receives the dialog so it can dismiss it once it has handled the data.
     */
    public interface OnActionListener {
        void onAction(String data, Dialog dialog);
    }

}
