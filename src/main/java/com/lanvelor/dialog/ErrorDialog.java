/*
 * Shows the message for an API return code carried by a StateEvent. The event is only read when
 * showError binds the text and OK button just before showing.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvelor.jni.ApiErrorMessages;
import com.lanvelor.model.StateEvent;

public class ErrorDialog extends BaseDialog {

    private TextView messageView;
    private StateEvent event;
    private Button okButton;

    public ErrorDialog(Context context, int dialogType, StateEvent event) {
        super(context, R.style.MyDialog, dialogType);
        setContentView(R.layout.dialog_error);
        messageView = findViewById(R.id.msg_view);
        okButton = findViewById(R.id.error_ok);
        this.event = event;
    }

    private void bindError() {

        // retCode is turned into an Integer and looked up by ApiErrorMessages, using the context
        // field held by BaseDialog.
        messageView.setText(ApiErrorMessages.getErrorMessage(context, Integer.valueOf(event.retCode)));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Binding happens on every call, so calling it again re-reads the same event.
     */
    public void showError() {
        bindError();
        show();
    }
}
