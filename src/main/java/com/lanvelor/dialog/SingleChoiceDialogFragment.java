/*
 * Feedback dialog offering six labels from string resources as single-choice items. Tapping an
 * item only records its index; pressing the confirm button posts a FeedbackEvent with the 1-based
 * choice on the default EventBus.
 */
package com.lanvelor.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lanvelor.R;
import com.lanvelor.model.FeedbackEvent;

import org.greenrobot.eventbus.EventBus;

public class SingleChoiceDialogFragment extends DialogFragment {

    private String title;
    private String[] labels;
    /**
     * Starts at 0, matching the item that setSingleChoiceItems checks first, so confirming without
     * a tap reports the first label.
     */
    private int selectedIndex;

    private DialogInterface.OnClickListener selectListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            selectedIndex = which;
        }
    };

    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Index plus one: the first label posts 1 and the sixth posts 6.
            EventBus.getDefault().post(new FeedbackEvent(selectedIndex + 1));
        }
    };

    /**
     * Must run before the builder reads title and labels; the array order fixes the number each
     * label reports.
     */
    private void loadLabels() {
        String titleLabel = getResources().getString(R.string.dialog_feedback_title);
        String label1 = getResources().getString(R.string.dialog_feedback_item1);
        String label2 = getResources().getString(R.string.dialog_feedback_item2);
        String label3 = getResources().getString(R.string.dialog_feedback_item3);
        String label4 = getResources().getString(R.string.dialog_feedback_item4);
        String label5 = getResources().getString(R.string.text_other);
        String label6 = getResources().getString(R.string.text_other_describe);

        String[] choiceLabels = {label1, label2, label3, label4, label5, label6};

        this.title = titleLabel;
        this.labels = choiceLabels;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        loadLabels();
        String confirm = getResources().getString(R.string.text_ok_confirm);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SingleChoiceDialogTheme);
        builder.setTitle(title)
                .setSingleChoiceItems(labels, 0, selectListener)
                .setPositiveButton(confirm, confirmListener);
        // The positive button closes the dialog after its listener has posted the event.
        return builder.create();
    }
}
