/*
 * Asks the user whether a new subscription should replace an existing one. showReplaceMessage
 * fills a formatted message from both items and shows the dialog, which cannot be cancelled. The
 * ok and cancel buttons set confirmed before dismissing, and the caller reads isConfirmed
 * afterwards.
 */
package com.lanvelor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.DebugLog;

import com.lanvelor.model.SubscribeInfo;
import com.digi.catsambe.R;

public class SubscribeReplaceDialog extends BaseDialog {

    private TextView messageView;
    private boolean confirmed;

    public SubscribeReplaceDialog(Context context) {
        super(context, -1);

        setContentView(R.layout.dialog_subscribe_replace);

        // The back key and outside touches are ignored, so only the two buttons close the dialog.
        setCancelable(false);

        messageView = findViewById(R.id.message);

        findViewById(R.id.bt_confirm_ok).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.bt_confirm_cancle).setOnClickListener(this::onCancelClick);
    }

    private void onConfirmClick(View v) {
        confirmed = true;
        dismiss();
    }

    private void onCancelClick(View v) {
        confirmed = false;
        dismiss();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void showReplaceMessage(SubscribeInfo oldItem, SubscribeInfo newItem) {
        // Logs only whether each argument is null, as true or false.
        DebugLog.getInstance().info("oldInfo =" + (oldItem == null) + ",replaceInfo =" + (newItem == null));
        if (oldItem == null || newItem == null) {
            return;
        }

        // getDate must contain a space: the token after the first space is used, e.g. "day 20:00"
        // gives "20:00".
        String[] time = oldItem.getDate().split(" ");
        // The string resource takes three values in order: old program, old time and new program,
        // each wrapped in single quotes.
        String message = String.format(getContext().getResources().getString(R.string.subscribe_replace),
                "'" + oldItem.getProgram() + "'",
                "'" + time[1] + "'",
                "'" + newItem.getProgram() + "'");

        messageView.setText(message);

        show();

    }
}
