/*
 * Asks the user to confirm subscribing to a program, showing the channel icon, the duration and
 * the program name. The dialog cannot be cancelled, so it closes through its ok and dismiss
 * buttons. Each button sets confirmed before dismissing, and the caller reads isConfirmed once the
 * dialog has closed.
 */
package com.lanvelor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageDisplay;

import com.lanvelor.model.SubscribeInfo;
import com.digi.catsambe.R;

public class SubscribeConfirmDialog extends BaseDialog {

    private ImageView iconView;
    private TextView durationView;
    private TextView programView;

    /**
     * False by default and after the cancel button, true only after ok.
     */
    private boolean confirmed;

    public SubscribeConfirmDialog(Context context) {
        super(context, -1);

        setContentView(R.layout.dialog_subscribe_confirm);

        // The back key and outside touches do not close the dialog, leaving the two buttons as the
        // way out.
        setCancelable(false);

        iconView = findViewById(R.id.iv_channel_icon);
        durationView = findViewById(R.id.tv_program_time);
        programView = findViewById(R.id.tv_program_name);

        findViewById(R.id.ok).requestFocus();
        findViewById(R.id.ok).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.bt_dismiss).setOnClickListener(this::onCancelClick);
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

    public void showInfo(SubscribeInfo info) {
        // A null info returns without showing the dialog.
        if (info == null) {
            return;
        }

        ImageDisplay.getInstance().display(iconView, info.getChannelInfo().getIco(), 0);
        durationView.setText(info.getDuration());
        programView.setText(info.getProgram());
        // Marks the TextView as selected, which lets a marquee-enabled TextView scroll a long
        // program name.
        programView.setSelected(true);

        show();

    }
}
