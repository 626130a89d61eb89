/*
 * Dialog of type 0 that records which of two buttons closed it, so a caller can read isConfirmed
 * after dismissal.
 */
package com.lanvelor.dialog;

import android.content.Context;
import android.view.View;

import com.lanvelor.R;
import com.lanvelor.model.DownloadInfo;

public class DownloadDialog extends BaseDialog implements View.OnClickListener {
    private DownloadInfo downloadInfo;
    private boolean confirmed;

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void onClick(View view) {
        // Any other view id leaves confirmed unchanged and the dialog open; confirmed starts
        // false, so a dialog closed any other way reads as not confirmed.
        switch (view.getId()) {
            case R.id.dialog_btn_ok:
                confirmed = true;
                dismiss();
                break;
            case R.id.dialog_btn_cancel:
                confirmed = false;
                dismiss();
                break;
        }
    }

    protected DownloadDialog(Context context) {
        // Built with type 0.
        super(context, 0);
    }
}
