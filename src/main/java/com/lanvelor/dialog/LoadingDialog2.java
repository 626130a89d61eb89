/*
 * Shows a loading panel at the bottom of the screen at full width, with a progress drawable, a
 * text line and a label naming the speech language. show reads the language tag from AplayerPrefs,
 * turns it into a Locale, writes its display name and clears the text line, so setText has to be
 * called after show for its text to remain visible.
 */
package com.lanvelor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AplayerPrefs;

import com.digi.catsambe.R;

import java.util.Locale;

public class LoadingDialog2 extends BaseDialog {

    private ImageView iconView;
    private TextView titleView;
    private TextView localeView;

    public LoadingDialog2(Context context) {
        super(context, -1);

        setContentView(R.layout.dialog_loading2);

        iconView = findViewById(android.R.id.progress);
        titleView = findViewById(R.id.title);
        localeView = findViewById(R.id.info_language);

        //子弹窗尺寸
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //宽度铺满
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public String getText() {
        return titleView.getText().toString().trim();
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    /**
     * Maps percent 0 to 100 onto drawable level 3000 to 9000, e.g. 50 gives 3000 + 6000 * 50 / 100
     * = 6000; multiplying before dividing keeps integer precision, and values outside 0 to 100 are
     * not clamped.
     */
    public void setProgress(int percent) {
        iconView.getDrawable().setLevel(3000 + 6000 * percent / 100);
    }

    @Override
    public void show() {
        super.show();

        AplayerPrefs prefs = new AplayerPrefs(getContext());
        // Hyphens become underscores so a tag such as en-US splits the same way as en_US.
        String language = prefs.getSpeechLanguage().replace("-","_");

        Locale locale;
        if (language.contains("_")) {
            String[] tags = language.split("_");
            // Any tag with more than two parts uses language yue and country HK whatever its
            // content; a two-part tag like en_US becomes Locale("en", "US").
            if (tags.length > 2) {
                locale = new Locale("yue", "HK");
            } else {
                locale = new Locale(tags[0], tags[1]);
            }

        } else {
            locale = new Locale(language);

        }

        if (localeView != null) {
            localeView.setText(locale.getDisplayName());
        }

        if (titleView != null) {
            // Clears the text line on every show, which removes any text set earlier.
            titleView.setText("");
        }

    }

}
