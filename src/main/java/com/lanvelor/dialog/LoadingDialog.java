/*
 * Blocking dialog that closes only through its single button: onCreate disables back and
 * outside-touch cancelling and focuses that button.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context, -1);
        setContentView(R.layout.dialog_loading);
        findViewById(R.id.btn_positive).setOnClickListener(view -> onDismissClick(view));
    }

    private void onDismissClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.findViewById(R.id.btn_positive).requestFocus();
    }

}
