/*
 * Provides a remote-friendly channel search panel. Text reaches one input field from an on-screen
 * key grid, a symbol panel or a system keyboard, and is matched against the application's live
 * channel list. Matches fill a list, and clicking a row posts a channel-switch event on the
 * default EventBus. initViews runs once per construction: it inflates the layout, wires every
 * listener, restores the stored speech language and lists the enabled input methods, each of which
 * can be made the system default. dispatchKeyEvent stops some left and down moves at panel edges
 * and hands some left presses to an external intercept listener. search and searchWithText share
 * one result list and one adapter.
 */
package com.lanvelor.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.listener.OnInterceptListener;
import app.util.AplayerPrefs;
import app.util.AppConfig;
import app.util.DebugLog;
import app.util.ViewAnimUtils;

import com.lanvelor.R;
import com.lanvelor.adapter.LiveChannelSimpleAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.LiveChannelInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for the language radios and the key buttons. onClick picks the
 * action from the clicked view's id.
 */
public class SearchChannelView extends LinearLayout implements View.OnClickListener {
    private EditText searchInput;
    private TextView languageLabel;
    /**
     * Created on the first search that reaches the channel data, then cleared and refilled on each
     * later search. The adapter is given this same list, so row positions in the ListView index it
     * directly.
     */
    private List<LiveChannelInfo> searchResults;
    /**
     * Optional. While null, the left presses that would be offered to it go through normal
     * dispatch.
     */
    private OnInterceptListener interceptListener;
    private RelativeLayout resultContainer;
    private LinearLayout resultLayout;
    private TextView resultCountView, emptyView;
    private ListView resultList;

    private RadioButton letterRadio, symbolRadio, voiceRadio;
    private LinearLayout letterPanel;
    private FrameLayout symbolPanel;
    private LinearLayout voicePanel;
    private ScrollView languageScroll;
    private ImageView expandArrow;
    private LinearLayout inputMethodList;
    private RadioGroup languageGroup;
    private RadioButton englishRadio;
    private RadioButton cantoneseRadio;
    private RadioButton taiwaneseChineseRadio;
    private RadioButton afrikaansRadio;
    private RadioButton spanishRadio;
    private RadioButton mandarinChineseRadio;
    private RadioButton indonesianRadio;
    private RadioButton frenchRadio;
    private RadioButton dutchRadio;
    private RadioButton chineseRadio;
    private RadioButton arabicRadio;
    private RadioButton germanRadio;
    /**
     * Created on the first search that yields at least one match. Later searches only call
     * setData. If every search so far has been empty, the ListView has no adapter.
     */
    private LiveChannelSimpleAdapter resultAdapter;

    public SearchChannelView(Context context) {
        super(context);
        initViews();
    }

    public SearchChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search this view's own subtree. Every id looked up here must
        // exist in the layout, or the listener calls that follow would fail on a null view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_channel, this);
        voicePanel=findViewById(R.id.voicePanel);
        inputMethodList=findViewById(R.id.input_method_list);
        resultContainer=findViewById(R.id.search_result_container);
        resultCountView=findViewById(R.id.search_result_count);
        emptyView=findViewById(R.id.search_empty_tips);
        resultLayout=findViewById(R.id.search_result_layout);
        resultList=findViewById(R.id.search_result_list);
        letterRadio = findViewById(R.id.rbLetterPanel);
        symbolRadio = findViewById(R.id.rbSymbolPanel);
        voiceRadio = findViewById(R.id.rbVoicePanel);
        letterPanel = findViewById(R.id.letter_panel);
        languageScroll = findViewById(R.id.language_scroll_panel);
        expandArrow = findViewById(R.id.iv_expand_arrow);
        languageLabel = findViewById(R.id.tv_language);
        symbolPanel = findViewById(R.id.symbol_panel);
        languageGroup=findViewById(R.id.radioGroup);
        // Every language radio sends its clicks to onClick, which stores the radio's tag and
        // refreshes the language label.
        englishRadio = findViewById(R.id.rbEnglish);
        englishRadio.setOnClickListener(this);
        cantoneseRadio = findViewById(R.id.rbCantonese);
        cantoneseRadio.setOnClickListener(this);
        taiwaneseChineseRadio = findViewById(R.id.rbTaiwaneseChinese);
        taiwaneseChineseRadio.setOnClickListener(this);
        afrikaansRadio = findViewById(R.id.rbAfricaans);
        afrikaansRadio.setOnClickListener(this);
        spanishRadio = findViewById(R.id.rbSpanish);
        spanishRadio.setOnClickListener(this);
        mandarinChineseRadio = findViewById(R.id.rbMandarinChinese);
        mandarinChineseRadio.setOnClickListener(this);
        indonesianRadio = findViewById(R.id.rbIndonesian);
        indonesianRadio.setOnClickListener(this);
        frenchRadio = findViewById(R.id.rbFrench);
        frenchRadio.setOnClickListener(this);
        dutchRadio = findViewById(R.id.rbDutch);
        dutchRadio.setOnClickListener(this);
        chineseRadio = findViewById(R.id.rbChinese);
        chineseRadio.setOnClickListener(this);
        arabicRadio= findViewById(R.id.rbArabic);
        arabicRadio.setOnClickListener(this);
        germanRadio = findViewById(R.id.rbGerman);
        germanRadio.setOnClickListener(this);
        // The position passed on is used as an index into searchResults, which matches the
        // adapter's rows after each setData.
        resultList.setOnItemClickListener((itemParent, itemView, position, id) -> onResultItemClick(itemParent, itemView, position, id));
        searchInput = findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text starts a search only when the input method manager's
                // isAcceptingText returns false. Otherwise the search waits for an editor action
                // from the keyboard. Emptying the field hides the whole result area instead of
                // showing the empty tip.
                String text = editable.toString();
                if (!TextUtils.isEmpty(text)) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!imm.isAcceptingText()) {
                        search(text);
                    }

                } else {
                    resultContainer.setVisibility(GONE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done, search, go and send actions all count as a submit. So does an Enter
                // key-down that arrives as IME_NULL; its event can be null, hence the null check.
                // The full current text is searched, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        (actionId == EditorInfo.IME_NULL &&
                                keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() &&
                                keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(searchInput.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE); //强制隐藏键盘
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // Pressing up on this key returns focus to whichever panel tab is checked. The press is
        // consumed even when no tab is checked, so focus stays put in that case.
        findViewById(R.id.special_key_ok).setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down is handled. The matching key-up and every other key return
                // false and follow default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (letterRadio.isChecked()) {
                                letterRadio.requestFocus();
                            } else if (symbolRadio.isChecked()) {
                                symbolRadio.requestFocus();
                            }else if (voiceRadio.isChecked()) {
                                voiceRadio.requestFocus();
                            }
                            return true;
                    }
                }
                return false;
            }
        });
        // Same up-key handling as the key above: focus goes back to the checked panel tab and the
        // press is always consumed.
        findViewById(R.id.special_key_sp).setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (letterRadio.isChecked()) {
                                letterRadio.requestFocus();
                            } else if (symbolRadio.isChecked()) {
                                symbolRadio.requestFocus();
                            }else if (voiceRadio.isChecked()) {
                                voiceRadio.requestFocus();
                            }
                            return true;
                    }
                }
                return false;
            }
        });
        // Each of these key views appends its own text to the input through onClick.
        findViewById(R.id.s1).setOnClickListener(this);
        findViewById(R.id.s2).setOnClickListener(this);
        findViewById(R.id.s3).setOnClickListener(this);
        findViewById(R.id.s4).setOnClickListener(this);
        findViewById(R.id.s5).setOnClickListener(this);
        findViewById(R.id.s6).setOnClickListener(this);
        findViewById(R.id.s7).setOnClickListener(this);
        findViewById(R.id.s8).setOnClickListener(this);
        findViewById(R.id.s9).setOnClickListener(this);
        findViewById(R.id.s0).setOnClickListener(this);
        findViewById(R.id.sq1).setOnClickListener(this);
        findViewById(R.id.sq2).setOnClickListener(this);
        findViewById(R.id.sq3).setOnClickListener(this);
        findViewById(R.id.sq4).setOnClickListener(this);
        findViewById(R.id.sq5).setOnClickListener(this);
        findViewById(R.id.sq6).setOnClickListener(this);
        findViewById(R.id.sq7).setOnClickListener(this);
        findViewById(R.id.sq8).setOnClickListener(this);
        findViewById(R.id.sq9).setOnClickListener(this);
        findViewById(R.id.sq0).setOnClickListener(this);
        findViewById(R.id.sqm).setOnClickListener(this);
        findViewById(R.id.sqd).setOnClickListener(this);
        findViewById(R.id.sqa).setOnClickListener(this);
        findViewById(R.id.sqb).setOnClickListener(this);
        findViewById(R.id.sqc).setOnClickListener(this);
        findViewById(R.id.sqe).setOnClickListener(this);
        // The delete and ok keys both remove the last character; the clear and sp keys both empty
        // the field. See onClick.
        findViewById(R.id.special_key_delete).setOnClickListener(this);
        findViewById(R.id.special_key_clear).setOnClickListener(this);
        findViewById(R.id.special_key_ok).setOnClickListener(this);
        findViewById(R.id.special_key_sp).setOnClickListener(this);
        // hasFocus is not read, so these steps run both when focus reaches the tab and when it
        // leaves. The tab is checked, its panel shown and the other two panels hidden.
        letterRadio.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                letterRadio.setChecked(true);
                letterPanel.setVisibility(VISIBLE);
                symbolPanel.setVisibility(GONE);
                voicePanel.setVisibility(GONE);
                // The input is disabled while the letter or symbol panel is shown, so text comes
                // only from the on-screen keys. dispatchKeyEvent also reads this enabled state for
                // the ok key.
                searchInput.setEnabled(false);
            }
        });
        symbolRadio.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                symbolRadio.setChecked(true);
                letterPanel.setVisibility(GONE);
                symbolPanel.setVisibility(VISIBLE);
                voicePanel.setVisibility(GONE);
                searchInput.setEnabled(false);
            }
        });
        voiceRadio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                voiceRadio.setChecked(true);
                letterPanel.setVisibility(GONE);
                symbolPanel.setVisibility(GONE);
                voicePanel.setVisibility(VISIBLE);
                // Only the voice panel enables the input, letting it take focus and receive text
                // from a system keyboard.
                searchInput.setEnabled(true);
            }
        });
        // Toggles the language list: collapse when it is visible, expand otherwise. Both calls get
        // the dp_192 dimension, truncated to whole pixels.
        expandArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (languageScroll.getVisibility() == VISIBLE) {
                    ViewAnimUtils.collapse(languageScroll, expandArrow,
                            (int)getResources().getDimension(R.dimen.dp_192));
                } else {
                    ViewAnimUtils.expand(languageScroll, expandArrow,
                            (int)getResources().getDimension(R.dimen.dp_192));
                }
            }
        });

        // On gaining focus, the caret moves to the end of the text and the soft keyboard is
        // requested implicitly. Losing focus does nothing here.
        searchInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    searchInput.setSelection(searchInput.getText().length());
                    InputMethodManager imm = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        // Both helpers rely on views looked up above: the radio group, the language label and the
        // input method container.
        initLanguageSelection();
        initInputMethods();
    }
    /**
     * Adds one row for each enabled input method except those from three listed packages. The
     * current system default, read from secure settings, is shown checked. Each row's tag holds
     * its input method id for the click handler below. If the setting is unset, no id equals it
     * and every row starts unchecked.
     */
    private void initInputMethods(){
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethodProperties = inputMethodManager.getEnabledInputMethodList();
        String currentInputMethodId = android.provider.Settings.Secure.getString(getContext().getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);
        for (InputMethodInfo info : inputMethodProperties) {
            Log.e("1111","initInputMethod: " + info.getId());
            if(!info.getPackageName().equals("com.google.android.googlequicksearchbox")&&
                    !info.getPackageName().equals("com.google.android.tv.remote.service")&&
                    !info.getPackageName().equals("com.google.android.authservices"))
            {
                View itemView  = LayoutInflater.from(getContext()).inflate(R.layout.input_method_item, inputMethodList,false);
                TextView title=itemView.findViewById(R.id.item_title);
                ImageView icon=itemView.findViewById(R.id.item_icon);
                ImageView status=itemView.findViewById(R.id.item_status);
                if(info.getId().equals(currentInputMethodId)){
                    status.setImageResource(R.drawable.radio_btn_checked);
                }else{
                    status.setImageResource(R.drawable.radio_btn_normal);
                }
                itemView.setTag(info.getId());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The chosen input method becomes the system default through a root
                            // shell running the settings command, using the method id stored in
                            // the row's tag. If the shell cannot be started, the click ends here
                            // and the marks stay as they were.
                            Runtime.getRuntime().exec("su root " + "settings put secure default_input_method " + itemView.getTag());
                        } catch (IOException e) {
                            return;
                        }
                        // All status marks are reset before the new one is set, so at most one
                        // row shows as checked after the click. The mark only reflects the command
                        // being issued, not whether it took effect.
                        int childCount=inputMethodList.getChildCount();
                        for(int index=0;index<childCount;index++){
                            ((ImageView)inputMethodList.getChildAt(index).findViewById(R.id.item_status)).setImageResource(R.drawable.radio_btn_normal);
                        }
                        ((ImageView)itemView.findViewById(R.id.item_status)).setImageResource(R.drawable.radio_btn_checked);
                        // Focus returns to the input 100 ms later. Its focus listener then moves
                        // the caret to the end and asks for the soft keyboard.
                        searchInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                searchInput.requestFocus();
                            }
                        },100);

                    }
                });
                // The row's label and icon come from the input method's package. If that package
                // is not found, the row keeps the layout's default title and icon but is still
                // added.
                PackageManager packageManager=getContext().getPackageManager();
                try{
                    ApplicationInfo applicationInfo=packageManager.getApplicationInfo(info.getPackageName(),0);
                    title.setText(applicationInfo.loadLabel(packageManager));
                    icon.setImageDrawable(applicationInfo.loadIcon(packageManager));
                }catch (PackageManager.NameNotFoundException e){

                }
                inputMethodList.addView(itemView);

            }
        }
    }

    /**
     * Restores the checked speech language from stored preferences. A stored "zh" is turned into
     * "zh-CN" before the compare, because radios are matched by exact equality with their tag. The
     * first child whose tag equals the value is checked. For example, a stored "zh" checks the
     * radio tagged "zh-CN".
     */
    private void initLanguageSelection() {
        AplayerPrefs aplayerPrefs = new AplayerPrefs(getContext());
        String language = aplayerPrefs.getSpeechLanguage();
        if (language.equals("zh")) {
            language = "zh-CN";
        }
        // Children without a tag never match, since equals on a null tag returns false. The cast
        // assumes the matching child is a RadioButton.
        for (int i = 0; i < languageGroup.getChildCount(); i ++) {
            if (language.equals(languageGroup.getChildAt(i).getTag())) {
                ((RadioButton)languageGroup.getChildAt(i)).setChecked(true);
                break;
            }
        }
        // If nothing is checked, the group reports no id and the lookup returns null. The method
        // then returns early and the label keeps its layout text.
        RadioButton checkedButton = languageGroup.findViewById(languageGroup.getCheckedRadioButtonId());
        if (checkedButton == null) {
            return;
        }

        // Show the selected speech recognition language
        languageLabel.setText(getResources()
                .getString(R.string.connection_speech_btn_language)
                + ": " + checkedButton.getText().toString());
    }

    /**
     * Clicks that arrive while no results are held are ignored. Otherwise the LiveChannelInfo at
     * the clicked position is posted under the action name "action_switch_channel".
     */
    private void onResultItemClick(AdapterView<?> itemParent, View itemView, int position, long id) {
        if (searchResults == null || searchResults.isEmpty()) {
            return;
        }
        EventBus.getDefault().post(
                new EventBusEvent("action_switch_channel", searchResults.get(position)));
    }

    /**
     * Shows the result area first. If the all-channels category in liveChannelsByCate is missing
     * or empty, only the empty tip is shown. The matching itself then walks
     * MyApplication.liveChannels.
     */
    private void search(String content) {
        resultContainer.setVisibility(VISIBLE);
        if (MyApplication.liveChannelsByCate == null
                ||MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.allChannelsCateId) == null
                || MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.allChannelsCateId).isEmpty()) {
            emptyView.setVisibility(VISIBLE);
            resultLayout.setVisibility(GONE);
            return;
        }
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        }
        // Clearing before the loop means each search replaces the previous results rather than
        // adding to them.
        searchResults.clear();
        // The query and each display name are normalised the same way: trimmed, all spaces
        // removed, lower-cased. A match is then a plain substring test. For example, query "News
        // 24" becomes "news24", and channel "NEWS 24 HD" becomes "news24hd", which contains it. An
        // empty query is contained in every name, so it matches all channels not filtered out
        // below.
        content = content.trim().replace(" ", "").toLowerCase();
        DebugLog.getInstance().info("search content =" + content);
        for (LiveChannelInfo channel : MyApplication.liveChannels) {
            String name = channel.getDname().trim().replace(" ", "").toLowerCase();
            if (name.contains(content)) {
                // Channels whose classify id appears as a key in catePasswords are left out of the
                // results even when their name matches.
                if (!MyApplication.catePasswords.containsKey(String.valueOf(channel.getClassifyId()))) {
                    searchResults.add(channel);
                }
            }
        }
        if (searchResults.isEmpty()) {
            emptyView.setVisibility(VISIBLE);
            resultLayout.setVisibility(GONE);
        } else {
            resultLayout.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            // The match count is appended directly to the resource text.
            resultCountView.setText(getContext().getResources().getString(R.string.search_channel_result_count)
                    +searchResults.size());
            // The first non-empty result creates the adapter over searchResults and attaches it.
            // Every search then calls setData with that same list.
            if (resultAdapter == null) {
                resultAdapter = new LiveChannelSimpleAdapter(getContext(), searchResults);
                resultList.setAdapter(resultAdapter);
            }
            resultAdapter.setData(searchResults);
        }
    }

    /**
     * Handles the event whatever its action, so key-down and key-up follow the same branches. A
     * left press is offered to interceptListener only from the listed edge keys, the letter tab,
     * the input with the caret at position 0, or the ok key while the input is disabled. It is
     * consumed only when the listener returns true. Left on any language radio is always consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            View focusView = findFocus();
            if (focusView == null) {
                return super.dispatchKeyEvent(event);
            }
            if (focusView.getId() == R.id.s1 || focusView.getId() == R.id.s7
                    || focusView.getId() == R.id.sq3 || focusView.getId() == R.id.sq9
                    || focusView.getId() == R.id.special_key_delete
                    || focusView.getId() == R.id.rbLetterPanel
                    || (focusView.getId() == R.id.search_input && searchInput.getSelectionStart() == 0)
                    || (focusView.getId() == R.id.special_key_ok && !searchInput.isEnabled()) ) {
                if (interceptListener != null && interceptListener.onIntercept(event)) {
                    return true;
                }
            } else if (focusView.getId() == R.id.rbEnglish
                || focusView.getId() == R.id.rbTaiwaneseChinese
                || focusView.getId() == R.id.rbAfricaans
                || focusView.getId() == R.id.rbSpanish
                || focusView.getId() == R.id.rbMandarinChinese
                || focusView.getId() == R.id.rbIndonesian
                || focusView.getId() == R.id.rbFrench
                || focusView.getId() == R.id.rbDutch
                || focusView.getId() == R.id.rbChinese
                || focusView.getId() == R.id.rbCantonese
                || focusView.getId() == R.id.rbArabic
                || focusView.getId() == R.id.rbGerman) {
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            View focusView = findFocus();
            if (focusView == null) {
                return super.dispatchKeyEvent(event);
            }
            // Down from these keys, from delete and clear, from the German radio, or from the
            // arrow while the language list is collapsed is consumed, so focus does not move.
            if (focusView.getId() == R.id.sqc || focusView.getId() == R.id.sqe) {
                return true;
            }
            if (focusView.getId() == R.id.special_key_delete || focusView.getId() == R.id.special_key_clear) {
                return true;
            }
            if (focusView.getId() == R.id.rbGerman
                    || (focusView.getId() == R.id.iv_expand_arrow && languageScroll.getVisibility() == GONE)) {
                return true;
            }
        }
        // All other keys, and left presses the listener declines, take the normal focus search.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Dispatches by view id. Ids not listed in any case do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rbEnglish:
            case R.id.rbSpanish:
            case R.id.rbAfricaans:
            case R.id.rbTaiwaneseChinese:
            case R.id.rbMandarinChinese:
            case R.id.rbCantonese:
            case R.id.rbDutch:
            case R.id.rbFrench:
            case R.id.rbChinese:
            case R.id.rbGerman:
            case R.id.rbArabic:
            case R.id.rbIndonesian:
                // The click has already checked this radio, so the label reads the clicked radio's
                // text. Its tag is stored under "speech_recognition_language_new". The list then
                // collapses and focus goes to the arrow, so it does not stay on a hidden radio.
                AplayerPrefs aplayerPrefs = new AplayerPrefs(getContext());
                aplayerPrefs.putString("speech_recognition_language_new",view.getTag().toString());
                languageLabel.setText(getResources()
                        .getString(R.string.connection_speech_btn_language)
                        + ": " + ((RadioButton) languageGroup.findViewById(languageGroup.getCheckedRadioButtonId())).getText().toString());
                ViewAnimUtils.collapse(languageScroll, expandArrow,
                        (int)getResources().getDimension(R.dimen.dp_192));
                expandArrow.requestFocus();
                break;

            case R.id.s1:
            case R.id.s2:
            case R.id.s3:
            case R.id.s4:
            case R.id.s5:
            case R.id.s6:
            case R.id.s7:
            case R.id.s8:
            case R.id.s9:
            case R.id.s0:
            case R.id.sq1:
            case R.id.sq2:
            case R.id.sq3:
            case R.id.sq4:
            case R.id.sq5:
            case R.id.sq6:
            case R.id.sq7:
            case R.id.sq8:
            case R.id.sq9:
            case R.id.sq0:
            case R.id.sqm:
            case R.id.sqd:
            case R.id.sqa:
            case R.id.sqb:
            case R.id.sqc:
            case R.id.sqe:
                // The key's text is appended at the end whatever the caret position. The text
                // watcher then runs on the new value.
                TextView tv = (TextView) view;
                searchInput.append(tv.getText());
                break;
            case R.id.special_key_delete:
            case R.id.special_key_ok:
                // Removes one character from the end. For example, "abc" becomes "ab". An empty
                // field is left untouched. setText fires the watcher, so deleting the last
                // character hides the results.
                StringBuilder sb = new StringBuilder(searchInput.getText().toString());
                if (!TextUtils.isEmpty(sb)) {
                    StringBuilder deleted = sb.deleteCharAt(sb.length() - 1);
                    searchInput.setText(deleted);
                }
                break;
            case R.id.special_key_clear:
            case R.id.special_key_sp:
                // Emptying the field fires the watcher with empty text, which hides the result
                // area.
                searchInput.setText("");
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops left presses from being offered anywhere.
     */
    public void setOnInterceptListener(OnInterceptListener listener) {
        this.interceptListener = listener;
    }

    /**
     * Each time the view is made visible, the query and results from its last use are cleared.
     * Other visibility values only pass through to the superclass.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            searchInput.setText("");
            resultContainer.setVisibility(GONE);
        }
    }

    /**
     * Focusing the symbol tab first shows the symbol panel and disables the input through its
     * focus listener. setText then fires the watcher, which may run search on the same text; the
     * steps below rebuild the same result list either way. This method differs from search in what
     * it does with a non-empty result.
     */
    public void searchWithText(String content) {
        symbolRadio.requestFocus();
        searchInput.setText(content);
        resultContainer.setVisibility(VISIBLE);
        if (MyApplication.liveChannelsByCate == null
                ||MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.allChannelsCateId) == null
                || MyApplication.liveChannelsByCate.get(AppConfig.RequestCodes.allChannelsCateId).isEmpty()) {
            emptyView.setVisibility(VISIBLE);
            resultLayout.setVisibility(GONE);
            return;
        }
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        }
        searchResults.clear();
        // Same normalisation and substring test as search: spaces removed and lower-cased on both
        // sides, then channels whose classify id is a key in catePasswords are skipped.
        content = content.trim().replace(" ", "").toLowerCase();
        DebugLog.getInstance().info("search content =" + content);
        for (LiveChannelInfo channel : MyApplication.liveChannels) {
            String name = channel.getDname().trim().replace(" ", "").toLowerCase();
            if (name.contains(content)) {
                if (!MyApplication.catePasswords.containsKey(String.valueOf(channel.getClassifyId()))) {
                    searchResults.add(channel);
                }
            }
        }
        if (searchResults.isEmpty()) {
            emptyView.setVisibility(VISIBLE);
            resultLayout.setVisibility(GONE);
        } else {
            resultLayout.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            resultCountView.setText(getContext().getResources().getString(R.string.search_channel_result_count)
                    +searchResults.size());
            if (resultAdapter == null) {
                resultAdapter = new LiveChannelSimpleAdapter(getContext(), searchResults);
                resultList.setAdapter(resultAdapter);
            }
            resultAdapter.setData(searchResults);
            // Posting with a 100 ms delay lets the adapter's new data reach the list before the
            // first row is selected and the list takes focus.
            resultList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resultList.setSelection(0);
                    resultList.requestFocus();
                }
            }, 100);
        }
    }
}
