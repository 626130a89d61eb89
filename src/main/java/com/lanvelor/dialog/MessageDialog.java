/*
 * Builder-made two-button message dialog. The setters store the message, labels and listeners, and
 * create binds them onto a new dialog. Listeners receive the dialog with 1 for the positive button
 * or 2 for the negative one. Neither button dismisses by itself.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog extends BaseDialog {
    /**
     * Protected, so outside the package and subclasses dialogs come from Builder.create.
     */
    protected MessageDialog(Context context) {
        super(context, R.style.MyDialog, -1);

    }

    public static class Builder {

        private Context context;

        private String message;

        private String positiveText;
        /**
         * The view fields are reassigned on each create, so they refer to the most recently built
         * dialog.
         */
        private Button positiveButton;

        private String negativeText;
        private Button negativeButton;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private TextView messageView;

        public Builder(Context context) {
            this.context = context;
        }

        public MessageDialog create() {
            final MessageDialog dialog = new MessageDialog(context);
            dialog.setContentView(R.layout.layout_input);

            messageView = dialog.findViewById(R.id.twoCenter_title);
            // A null message shows empty text.
            messageView.setText(message);

            positiveButton = dialog.findViewById(R.id.twoCenter_confirm);
            // A null or empty label keeps the text set in the layout.
            if (!TextUtils.isEmpty(positiveText)) {
                positiveButton.setText(positiveText);
            }
            if (positiveListener != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 1 and 2 are passed as the which argument, not
                        // DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2).
                        positiveListener.onClick(dialog, 1);
                    }
                });
            }
            negativeButton = dialog.findViewById(R.id.Cancel);
            if (!TextUtils.isEmpty(negativeText)) {
                negativeButton.setText(negativeText);
            }
            if (negativeListener != null) {
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, 2);
                    }
                });
            }
            // Returned unshown; the caller must call show().
            return dialog;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }


    }
}
