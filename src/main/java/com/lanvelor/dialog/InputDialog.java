/*
 * Collects one line of text and hands it to an InputCallback when the confirm button is clicked.
 * The click listener trims the text and ignores blank input. A focus listener swaps the confirm
 * button's background and text colour so its focused state is visible. The dialog never dismisses
 * itself; the callback receives the dialog so it can close it.
 */
package com.lanvelor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.digi.catsambe.R;

@SuppressLint("NewApi")
public class InputDialog extends BaseDialog {

    private EditText inputField;
    private Button confirmButton;
    private InputCallback callback;

    /**
     * Context from the constructor, used by the focus listener to load the button drawables.
     */
    private Context hostContext;
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the confirm button is handled; any other view id falls through to default and
            // does nothing.
            switch (v.getId()) {
                case R.id.bt_input_confirm:
                    String username = inputField.getText().toString().trim();
                    // Input made only of spaces is empty after trim, so the click is ignored and
                    // the dialog stays open.
                    if (TextUtils.isEmpty(username)) {
                        return;
                    }
                    callback.onInputConfirmed(InputDialog.this, username);
                    break;

                default:
                    break;
            }
        }
    };

    public InputDialog(Context context, InputCallback callback) {
        super(context, R.style.theme_alertdialog, -1);
        hostContext = context;
        // Must be non-null: it is called without a check on the first non-blank confirm.
        this.callback = callback;
        setContentView(R.layout.activity_select_login);
        initViews();
    }

    private void initViews() {
        confirmButton = findViewById(R.id.bt_input_confirm);
        inputField = findViewById(R.id.et_input);
        confirmButton.setOnClickListener(clickListener);
        confirmButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmButton.setBackground(hostContext.getResources().getDrawable(R.drawable.bt_login_selected));
                    confirmButton.setTextColor(Color.WHITE);
                } else {
                    confirmButton.setBackground(hostContext.getResources().getDrawable(R.drawable.bt_login));
                    confirmButton.setTextColor(Color.BLACK);
                }
            }
        });
    }

    /**
     * Receives the dialog so the implementer can dismiss it, together with the trimmed, non-empty
     * text.
     */
    public interface InputCallback {
        public void onInputConfirmed(Dialog dialog, String username);
    }
}
