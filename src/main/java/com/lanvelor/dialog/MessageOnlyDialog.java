/*
 * One-message dialog: showMessage shows it and replaces the text only when the message is
 * non-empty, so null or "" leaves the previous or layout text.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public class MessageOnlyDialog extends BaseDialog {

    private TextView messageView;

    public MessageOnlyDialog(Context context) {
        super(context, -1);
        setContentView(R.layout.layout_oneneed);
        messageView = findViewById(R.id.one_need_message);
    }

    public void showMessage(String message) {
        show();
        // The text is set after show(), since the view already exists from the constructor.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
