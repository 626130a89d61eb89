/*
 * Displays a QR image loaded from the upgrade URL, passing the default drawable as both
 * placeholder arguments.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.content.Context;
import android.widget.ImageView;

import app.util.AppConfig;
import app.util.ImageLoader;

public class QrCodeDialog extends BaseDialog {

    private ImageView qrImage;
    public QrCodeDialog(Context context) {
        super(context, -1);
        setContentView(R.layout.dialog_qr_code);
        qrImage = findViewById(R.id.qr_image);
        // The timestamp makes the URL differ on each construction.
        String url = AppConfig.upgradeUrl + "pkg=com.digi.catsambe&t=" + System.currentTimeMillis();
        ImageLoader.loadImageWithPlaceholders(getContext(), qrImage, url, R.drawable.ic_default_image, R.drawable.ic_default_image);
    }

}
