/*
 * Exit confirmation that also shows a QR image loaded from the upgrade URL. It posts an EventBus
 * event on construction and another when closed by Cancel or back, while OK only records
 * confirmation. Callers read isConfirmed from a dismiss listener, as DownloadDialog2 does.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.util.AppConfig;
import app.util.ImageLoader;

import com.lanvelor.model.EventBusEvent;

import org.greenrobot.eventbus.EventBus;

public class ExitDialog extends BaseDialog {

    private boolean confirmed;
    private ImageView qrImage;

    public ExitDialog(Context context) {
        super(context, -1);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.OK).setOnClickListener(view -> onConfirmClick(view));
        findViewById(R.id.Cancel).setOnClickListener(view -> onCancelClick(view));

        qrImage = findViewById(R.id.qr_image);
        // The timestamp parameter changes on each construction, so the URL never matches one
        // loaded for an earlier dialog.
        String url = AppConfig.upgradeUrl + "pkg=com.digi.catsambe&t=" + System.currentTimeMillis();
        ImageLoader.loadImageWithPlaceholders(getContext(), qrImage, url, R.drawable.ic_default_image, R.drawable.ic_default_image);

        // Posted in the constructor, so merely creating the dialog, even without showing it, sends
        // this event.
        EventBus.getDefault().post(new EventBusEvent("action_show_exit_dialog"));
    }

    private void onConfirmClick(View v) {
        confirmed = true;
        dismiss();
    }

    private void onCancelClick(View v) {
        EventBus.getDefault().post(new EventBusEvent("action_dissmiss_exit_dialog"));
        confirmed = false;
        dismiss();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Back is treated like Cancel and posts the same dismiss event; the OK path posts no such
     * event.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EventBusEvent("action_dissmiss_exit_dialog"));
        confirmed = false;
        dismiss();
    }
}
