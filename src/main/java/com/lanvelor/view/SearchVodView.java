/*
 * Builds a search panel with three tabs, an on-screen key grid, a text field and a list of enabled
 * input methods, and turns the typed text into a SearchVodEvent posted on the default EventBus.
 * Focus on one of three tab radio buttons decides which of the grid, the scroll panel or the
 * keyboard layout is shown, and whether the field is enabled. Text reaches the field from grid
 * keys, the clear and delete buttons, a soft keyboard or setSearchText. performSearch is the one
 * exit: it hides the soft keyboard and posts the event. Edits made while no view is accepting
 * input-method text start a debounced search. A language choice is saved to preferences, and the
 * stored speech language is checked in the language group when the view is built.
 */
package com.lanvelor.view;

import com.lanvelor.R;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AplayerPrefs;

import com.lanvelor.adapter.SearchVodAdapter;
import com.lanvelor.model.SearchVodEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Both constructors call initViews, so every instance inflates layout_new_search into itself and
 * wires all its listeners before it is used.
 */
public class SearchVodView extends RelativeLayout implements View.OnClickListener {

    private EditText etSearchDrama;
    private RecyclerView rvResult;
    private SearchVodAdapter mResultAdapter;
    private RadioButton languageRdb1;
    private RadioButton languageRdb2;
    private RadioButton languageRdb3;
    private RadioButton languageRdb4;
    private RadioButton languageRdb5;
    private RadioButton languageRdb6;
    private RadioButton languageRdb7;
    private RadioButton languageRdb8;
    private RadioButton languageRdb9;
    private RadioButton languageRdb10;
    private RadioButton languageRdb11;
    private RadioButton languageRdb12;
    private RadioButton resultRadio;
    private RadioButton scrollRadio;
    private RadioButton keyboardRadio;
    private ScrollView svResult;
    private RadioGroup languageGroup;
    private LinearLayout keyboard;
    private LinearLayout mInputMethodPanel;
    /**
     * Key labels in adapter order. onKeyboardKeyClick indexes this list with the adapter position,
     * so it must hold the same entries, in the same order, that setupKeyboard hands to the
     * adapter.
     */
    private List<String> keyboardList = new ArrayList<>();

    /**
     * Runs once the debounce delay has passed. It reads the result tab's checked state when it
     * runs, not when it was posted, and passes 0 when that tab is checked and 1 otherwise.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if(resultRadio.isChecked()) {

                performSearch(0);
            } else {
                performSearch(1);
            }
        }
    };

    /**
     * Drops any pending search before posting a new one, so a burst of edits yields one search
     * 1500 ms after the last edit. For example, edits at 0 ms and 1000 ms fire a single search at
     * 2500 ms. The runnable is posted on this view, so it runs on the UI thread.
     */
    private void scheduleSearch() {
        removeCallbacks(searchRunnable);
        postDelayed(searchRunnable, 1500);
    }

    public SearchVodView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_new_search, this);
        etSearchDrama = root.findViewById(R.id.et_search_drama);
        rvResult = root.findViewById(R.id.rv_result);
        svResult = root.findViewById(R.id.sv_result);
        keyboard = root.findViewById(R.id.keyboard);
        mInputMethodPanel = root.findViewById(R.id.input_method_panel);

        languageGroup = root.findViewById(R.id.rg_1);
        resultRadio = root.findViewById(R.id.rb_result);
        scrollRadio = root.findViewById(R.id.rb_scroll);
        keyboardRadio = root.findViewById(R.id.rb_keyboard);
        languageRdb1 = root.findViewById(R.id.language_rdb_1);
        languageRdb1.setOnClickListener(this);
        languageRdb2 = root.findViewById(R.id.language_rdb_2);
        languageRdb2.setOnClickListener(this);
        languageRdb3 = root.findViewById(R.id.language_rdb_3);
        languageRdb3.setOnClickListener(this);
        languageRdb4 = root.findViewById(R.id.language_rdb_4);
        languageRdb4.setOnClickListener(this);
        languageRdb5 = root.findViewById(R.id.language_rdb_5);
        languageRdb5.setOnClickListener(this);
        languageRdb6 = root.findViewById(R.id.language_rdb_6);
        languageRdb6.setOnClickListener(this);
        languageRdb7 = root.findViewById(R.id.language_rdb_7);
        languageRdb7.setOnClickListener(this);
        languageRdb8 = root.findViewById(R.id.language_rdb_8);
        languageRdb8.setOnClickListener(this);
        languageRdb9 = root.findViewById(R.id.language_rdb_9);
        languageRdb9.setOnClickListener(this);
        languageRdb10 = root.findViewById(R.id.language_rdb_10);
        languageRdb10.setOnClickListener(this);
        languageRdb11 = root.findViewById(R.id.language_rdb_11);
        languageRdb11.setOnClickListener(this);
        languageRdb12 = root.findViewById(R.id.language_rdb_12);
        languageRdb12.setOnClickListener(this);

        root.findViewById(R.id.clear).setOnClickListener(this);
        root.findViewById(R.id.delete).setOnClickListener(this);

        // Five columns for the 40 keys from setupKeyboard give eight full rows.
        rvResult.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mResultAdapter = new SearchVodAdapter();
        // Grid taps go to onKeyboardKeyClick, which maps the tapped position back into
        // keyboardList.
        mResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onKeyboardKeyClick(adapter, view, position);
            }
        });

        // On key-down of D-pad up, focus jumps to whichever tab radio is checked. The event is
        // consumed even when none is checked, so the default upward focus search never runs from
        // this button. Other keys fall through to normal handling.
        root.findViewById(R.id.delete).setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                        if(resultRadio.isChecked()){
                            resultRadio.requestFocus();
                        } else if(scrollRadio.isChecked()) {
                            scrollRadio.requestFocus();
                        } else if(keyboardRadio.isChecked()) {
                            keyboardRadio.requestFocus();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Same upward routing as the delete button, so both buttons return focus to the current
        // tab.
        root.findViewById(R.id.clear).setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                        if(resultRadio.isChecked()){
                            resultRadio.requestFocus();
                        } else if(scrollRadio.isChecked()) {
                            scrollRadio.requestFocus();
                        } else if(keyboardRadio.isChecked()) {
                            keyboardRadio.requestFocus();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        etSearchDrama.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // A search is scheduled only while the input method manager reports that no view
                // is accepting text, and only when the trimmed text has at least two characters.
                // For example, "a " trims to length 1 and is skipped, while "ab" schedules.
                if(!imm.isAcceptingText()) {
                    if(etSearchDrama.getText().toString().trim().length() > 1){
                        scheduleSearch();
                    }
                }
            }
        });

        etSearchDrama.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Go, Search and Send actions search at once, without the debounce. So does
                // a hardware Enter key-down reported with no action id. These return true to
                // consume the action; anything else goes to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    performSearch(1);
                    return true;
                }
                return false;
            }
        });

        rvResult.setAdapter(mResultAdapter);


        // Focus on this radio selects the grid tab: it shows rvResult, hides the other two panels
        // and disables the field. The listener does not read hasFocus, so the same switch also
        // runs when focus leaves the radio.
        resultRadio.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                resultRadio.setChecked(true);

                rvResult.setVisibility(View.VISIBLE);
                svResult.setVisibility(View.GONE);
                keyboard.setVisibility(View.GONE);
                // The text field is enabled only on the keyboard tab (see keyboardRadio). On the
                // other two tabs it cannot take focus or typing.
                etSearchDrama.setEnabled(false);
            }
        });

        // Same switch for the scroll tab: only svResult is shown, and the field stays disabled.
        scrollRadio.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                scrollRadio.setChecked(true);

                rvResult.setVisibility(View.GONE);
                svResult.setVisibility(View.VISIBLE);
                keyboard.setVisibility(View.GONE);
                etSearchDrama.setEnabled(false);
            }
        });

        // The keyboard tab is the only one that enables the field, so the field can be focused and
        // typed into only while this tab is active.
        keyboardRadio.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                keyboardRadio.setChecked(true);

                rvResult.setVisibility(View.GONE);
                svResult.setVisibility(View.GONE);
                keyboard.setVisibility(View.VISIBLE);
                etSearchDrama.setEnabled(true);
            }
        });

        etSearchDrama.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On gaining focus, the cursor moves to the end of the text and the soft keyboard
                // is requested implicitly. Losing focus does nothing here.
                if(hasFocus) {
                    etSearchDrama.setSelection(etSearchDrama.getText().length());
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearchDrama,InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // These three calls come after the adapter and the language group are set up, because
        // setupKeyboard fills mResultAdapter and restoreLanguageSelection walks languageGroup's
        // children.
        setupKeyboard();
        restoreLanguageSelection();
        loadInputMethods();
    }

    /**
     * Adds one row to mInputMethodPanel for each enabled input method, skipping three listed
     * packages, and marks the row whose id equals the secure default input method setting. Rows
     * are appended without clearing earlier ones; the only caller is initViews.
     */
    private void loadInputMethods() {
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethodInfoList = inputMethodManager.getEnabledInputMethodList();
        String defaultInputMethod = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        for(InputMethodInfo inputMethodInfo : inputMethodInfoList) {
            if(inputMethodInfo.getPackageName().equals("com.google.android.googlequicksearchbox")) {
                continue;
            }
            if(inputMethodInfo.getPackageName().equals("com.google.android.tv.remote.service")) {
                continue;
            }
            if(inputMethodInfo.getPackageName().equals("com.google.android.authservices")) {
                continue;
            }
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_input_method, mInputMethodPanel, false);
            TextView itemTitle = itemView.findViewById(R.id.item_title);
            ImageView itemIcon = itemView.findViewById(R.id.item_icon);
            ImageView imageSelected = itemView.findViewById(R.id.item_selected);

            if(inputMethodInfo.getId().equals(defaultInputMethod)) {
                imageSelected.setImageResource(R.drawable.ic_selected);
            } else {
                imageSelected.setImageResource(R.drawable.ic_not_selected);
            }

            itemView.setTag(inputMethodInfo.getId());
            // Writes this row's tag (the IME id) as the default via a shell command, then clears
            // the mark on every row before marking this one, so at most one row shows as selected.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // exec returns as soon as the process starts and does not wait for the
                        // command to finish, so the marks below change before the setting is
                        // written.
                        Runtime.getRuntime().exec("su root settings put secure default_input_method " + itemView.getTag());
                    } catch (IOException e) {
                        // If the shell cannot be started, the click ends here and the marks stay
                        // as they were.
                        return;
                    }
                    int childCount = mInputMethodPanel.getChildCount();
                    for(int i=0; i<childCount; i++) {
                        ImageView rowSelected = mInputMethodPanel.getChildAt(i).findViewById(R.id.item_selected);
                        rowSelected.setImageResource(R.drawable.ic_not_selected);
                    }
                    ImageView itemSelected = itemView.findViewById(R.id.item_selected);
                    itemSelected.setImageResource(R.drawable.ic_selected);
                    // Focusing the field after 100 ms fires its focus listener, which moves the
                    // cursor to the end and asks for the soft keyboard.
                    etSearchDrama.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            etSearchDrama.requestFocus();
                        }
                    }, 100);
                }
            });

            PackageManager pm = getContext().getPackageManager();
            ApplicationInfo appInfo = null;
            // If the package is not found, the row keeps the layout's default title and icon and
            // is still added to the panel.
            try {
                appInfo = pm.getApplicationInfo(inputMethodInfo.getPackageName(), 0);
                itemTitle.setText(appInfo.loadLabel(pm));
                itemIcon.setImageDrawable(appInfo.loadIcon(pm));
            } catch (PackageManager.NameNotFoundException e) {

            }

            mInputMethodPanel.addView(itemView);
        }
    }

    /**
     * Reads the stored speech language and maps "zh" to "zh-CN" so it can match a button tag. It
     * then checks the first child of languageGroup whose tag equals that value; with no match, no
     * button is checked. The stored value must be non-null, and the matching child must be a
     * RadioButton for the cast.
     */
    private void restoreLanguageSelection() {
        AplayerPrefs prefs = new AplayerPrefs(getContext());
        String language = prefs.getSpeechLanguage();
        if(language.equals("zh")){
            language = "zh-CN";
        }

        for(int i=0;i<languageGroup.getChildCount();i++){
           if (language.equals(languageGroup.getChildAt(i).getTag())) {
               RadioButton radioButton = (RadioButton) languageGroup.getChildAt(i);
               radioButton.setChecked(true);
               break;
           }
        }
    }

    /**
     * Fills the grid with 40 keys: A to Z at positions 0 to 25, digits 0 to 9 at 26 to 35, then
     * space, clear, delete and search at 36 to 39.
     */
    private void setupKeyboard() {
        keyboardList = new ArrayList<>();
        // 添加 26 个英文字母
        for (char c = 'A'; c <= 'Z'; c++) {
            keyboardList.add(String.valueOf(c));
        }

        // 添加 0-9 数字
        for (int i = 0; i <= 9; i++) {
            keyboardList.add(String.valueOf(i));
        }

        keyboardList.add("space");
        keyboardList.add("clear");
        keyboardList.add("delete");
        keyboardList.add("search");

        // The adapter gets this list, and onKeyboardKeyClick depends on its order.
        mResultAdapter.setNewData(keyboardList);
    }

    private void onKeyboardKeyClick(BaseQuickAdapter adapter, View view, int position) {
        // The label is lowercased before matching, so the four command keys hit their cases.
        // Letters and digits fall to default and are appended in lower case: tapping "A" appends
        // "a", and "7" appends "7".
        String keyboardCode = keyboardList.get(position).toLowerCase();
        switch (keyboardCode) {
            default:
                etSearchDrama.append(keyboardList.get(position).toLowerCase());
                break;
            case "search":
                Log.i("1111","search");
                performSearch(1);
                break;
            case "clear":
                etSearchDrama.setText("");
                break;
            case "space":
                etSearchDrama.append(" ");
                break;
            case "delete":
                // Empty text is left alone. Otherwise the text is reset to all but its last
                // character, so "abc" becomes "ab"; this also fires the text watcher.
                if (!TextUtils.isEmpty(etSearchDrama.getText())) {
                    etSearchDrama.setText(etSearchDrama.getText().subSequence(0 , etSearchDrama.getText().toString().length() - 1));
                }
                break;
        }
    }

    /**
     * Returns without posting when the field is missing or empty, and shows the search hint in a
     * toast for empty text. Text made only of spaces is not empty here, so it is posted as is.
     * Otherwise the soft keyboard is hidden and the untrimmed text goes out as a SearchVodEvent to
     * subscribers of the default bus.
     */
    private void performSearch(int type) {
        if (etSearchDrama == null) return;
        if (TextUtils.isEmpty(etSearchDrama.getText())) {
            Toast.makeText(getContext(), R.string.search_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearchDrama.getWindowToken(), 0);

        EventBus.getDefault().post(new SearchVodEvent(etSearchDrama.getText().toString()));
    }

    /**
     * Used when the view is declared in XML; it builds the same layout and listeners as the
     * one-argument constructor.
     */
    public SearchVodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Handles the clear button, the delete button and the twelve language buttons; any other
        // id is ignored.
        switch (v.getId()){
            case R.id.delete:
                // Delete works on a copy of the text, so "ab" becomes "a". Empty text is left
                // unchanged.
                StringBuilder sb = new StringBuilder(etSearchDrama.getText().toString());
                if(!TextUtils.isEmpty(sb)) {
                    StringBuilder result = sb.deleteCharAt(sb.length() - 1);
                    etSearchDrama.setText(result);
                }
                break;
            case R.id.clear:
                etSearchDrama.setText("");
                break;
            case R.id.language_rdb_1:
            case R.id.language_rdb_2:
            case R.id.language_rdb_3:
            case R.id.language_rdb_4:
            case R.id.language_rdb_5:
            case R.id.language_rdb_6:
            case R.id.language_rdb_7:
            case R.id.language_rdb_8:
            case R.id.language_rdb_9:
            case R.id.language_rdb_10:
            case R.id.language_rdb_11:
            case R.id.language_rdb_12:
                // Any language button clears the field and saves that button's tag under
                // speech_recognition_language_new. The tag must be set, because toString is called
                // on it.
                etSearchDrama.setText("");
                AplayerPrefs prefs = new AplayerPrefs(getContext());
                prefs.putString("speech_recognition_language_new",v.getTag().toString());
                break;
            default:
                break;
        }

    }

    public void setSearchText(String searchKey) {
        // Focusing the scroll radio first switches to that tab and disables the field, and only
        // then is the text set. Setting it fires the text watcher, which schedules a debounced
        // search when no view is accepting text and the trimmed text has at least two characters.
        scrollRadio.requestFocus();
        etSearchDrama.setText(searchKey);
    }
}
