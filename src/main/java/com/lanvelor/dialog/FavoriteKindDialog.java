/*
 * Lists favorite categories as a column of clickable tabs read from a comma-separated preference.
 * Clicking "Add" closes the dialog and calls onAddClicked. Clicking any other tab hands the dialog
 * and the kind name to the listener, which must dismiss it itself.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AplayerPrefs;

@SuppressLint("NewApi")
public class FavoriteKindDialog extends BaseDialog {

    private OnKindSelectedListener listener;
    private LinearLayout tabContainer;
    /**
     * The context passed in, used to create the tabs, kept apart from getContext() of the dialog.
     */
    private Context hostContext;

    public FavoriteKindDialog(Context context, OnKindSelectedListener listener) {

        super(context, R.style.MyDialog, -1);
        this.listener = listener;
        this.hostContext = context;
        setContentView(R.layout.dialog_fav_kind);
        addTabs();

    }

    private void addTabs() {
        tabContainer = findViewById(R.id.tab_container);
        AplayerPrefs aplayerPrefs = new AplayerPrefs(getContext());
        // Without a saved value there are two tabs, "All" and "Add". split drops trailing empty
        // strings, so "All,Add," also gives two, but an empty item in the middle becomes an empty
        // tab.
        String kindstring = aplayerPrefs.getStringOrDefault("fav_kinds", "All,Add");
        String[] kindarray = kindstring.split(",");
        for (int i = 0; i < kindarray.length; i++) {
            final TextView tab = new TextView(hostContext);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setText(kindarray[i]);
            tab.setTextSize(getContext().getResources().getDimension(R.dimen.txt_size_s));
            tab.setBackgroundResource(R.drawable.custom_tab_selector);
            // Each tab fills the width, with a fixed height taken from a dimension; the int cast
            // drops any fraction.
            tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getContext().getResources().getDimension(R.dimen.feedcheck_height_select)));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    String kindname = textView.getText().toString();
                    // Matched by the displayed text, so a stored kind named "Add" behaves as the
                    // add button.
                    if (kindname.equals("Add")){
                        dismiss();
                        // The listener is used without a null check and must be non-null.
                        listener.onAddClicked();
                    } else {
                        listener.onKindSelected(FavoriteKindDialog.this, tab.getText().toString());
                    }
                }
            });
            tabContainer.addView(tab);
        }

    }

    public interface OnKindSelectedListener{
        void onKindSelected(Dialog dialog, String kind);
        void onAddClicked();
    }

}
