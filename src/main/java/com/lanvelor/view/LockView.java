/*
 * Password gate in front of a list of live categories whose lock state can be toggled. Each time
 * it is made visible, setVisibility reloads the stored password and sets the title. On the first
 * showing it also builds the adapter and the category list, and it shows the password form unless
 * the view is still unlocked. onConfirmClick saves the entry as the first password when none is
 * stored, or compares it with the stored one. On success it swaps to the list and focuses its
 * first row, and clicking a row toggles that category in LockedClassifyStore. Any non-visible
 * setting relocks the view.
 */
package com.lanvelor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.listener.OnInterceptListener;
import app.util.DebugLog;
import app.util.AplayerPrefs;
import app.util.LockedClassifyStore;

import com.lanvelor.R;
import com.lanvelor.adapter.LockClassifyAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.LiveCateInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Password lock view for live categories
 */
public class LockView extends RelativeLayout {
    private Context context;
    private EditText passwordInput;
    private Button confirmButton;
    private TvEpgRecyclerView categoryList;
    private LockClassifyAdapter adapter;
    private LinearLayout passwordLayout;
    private LinearLayout listLayout;
    /**
     * 1 means the password form is showing and 2 means the unlocked list is showing. It becomes 2
     * on a successful confirm and returns to 1 whenever the view is set to anything but VISIBLE.
     */
    private int unlockState = 1;
    /**
     * Built once, on the first showing, from the app-wide lists, then reused. Later changes to
     * those lists do not reach it.
     */
    private List<LiveCateInfo> cateInfoList;
    private LinearLayoutManager layoutManager;
    /**
     * Reloaded from preferences on every showing; empty means no password has been set yet.
     */
    private String correctPassword;
    private TextView titleText;
    private OnInterceptListener interceptListener;

    public LockView(Context context) {
        super(context);
        initViews(context);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lock_view, this);
        this.context = context;
        titleText = view.findViewById(R.id.lock_tip_title);
        passwordInput = view.findViewById(R.id.menu_lock_input_pwd);
        confirmButton = view.findViewById(R.id.menu_lock_confim_btn);
        passwordLayout = view.findViewById(R.id.lock_input_layout);
        listLayout = view.findViewById(R.id.lock_list_layout);

        categoryList = view.findViewById(R.id.menu_cate_list);
        //handle direction event
        categoryList.setOnInterceptListener(event -> {
            if (event.getAction()== KeyEvent.ACTION_UP){
                if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT) {
                    EventBus.getDefault().post(new EventBusEvent("action_show_main_menu_focus_lock_view"));
                    return true;
                }
            }
            return false;
        });
        layoutManager = new LinearLayoutManager(context);
        categoryList.setLayoutManager(layoutManager);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        boolean unlockResult = true;
        // Empty input is rejected before any password check, so an empty string can never be saved
        // as the password.
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.pwd_error_tip), Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
        } else {
            // First-time path: the entry is stored under "adult_category_pwd" and unlocking goes
            // ahead. correctPassword itself is only refreshed on the next showing.
            if (TextUtils.isEmpty(correctPassword)) {
                //no set password, add one
                AplayerPrefs preferences = new AplayerPrefs(context);
                preferences.putString("adult_category_pwd", passwordInput.getText().toString());
            } else if (!passwordInput.getText().toString().equals(correctPassword)) {
                unlockResult = false;
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.pwd_error_tip), Toast.LENGTH_SHORT).show();
                passwordInput.requestFocus();
            }
            if (unlockResult) {
                unlockState = 2;
                listLayout.setVisibility(VISIBLE);
                categoryList.setFocusable(true);
                categoryList.setFocusableInTouchMode(true);
                categoryList.requestFocus();
                passwordLayout.setVisibility(INVISIBLE);
                // findViewByPosition returns null when row 0 has not been laid out yet. Focus then
                // stays on the list requested above.
                View focusView = layoutManager.findViewByPosition(0);
                if (focusView != null) {
                    DebugLog.getInstance().info("focusView != null");
                    focusView.requestFocus();
                }
            }
        }
    }

    private void onCategoryClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against clicks arriving before any category was loaded.
        if (cateInfoList == null || cateInfoList.isEmpty()) {
            return;
        }
        // Flips the tapped category's lock and redraws only that row.
        LockedClassifyStore.toggleLock(cateInfoList.get(position));
        adapter.notifyItemChanged(position);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only DPAD_LEFT is examined, for both press and release. When focus is on the password
        // field or the confirm button, the intercept listener may consume it; otherwise normal
        // dispatch runs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            View focusedView = findFocus();
            if (focusedView != null) {
                if (focusedView.getId() == R.id.menu_lock_input_pwd
                        || focusedView.getId() == R.id.menu_lock_confim_btn) {
                    if (interceptListener != null && interceptListener.onIntercept(event)) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnInterceptListener(OnInterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Runs for every VISIBLE call, so a password saved in between is picked up on the next
            // showing.
            AplayerPrefs preferences = new AplayerPrefs(context);
            correctPassword = preferences.getString("adult_category_pwd");
            DebugLog.getInstance().info("correctPwd =" + correctPassword);
            if (TextUtils.isEmpty(correctPassword)) {
                //no set password
                titleText.setText(context.getResources().getString(R.string.lock_tips_4));
            } else {
                titleText.setText(context.getResources().getString(R.string.lock_tips_3));
            }

            // The adapter and its click listener are created only on the first visible call.
            if (adapter == null) {
                adapter = new LockClassifyAdapter(getContext());
                categoryList.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    LockView.this.onCategoryClick(adapter1, view, position);
                });
            }
            if (cateInfoList == null) {
                cateInfoList = new ArrayList<>();
                // Only categories whose seq is a key in catePasswords are listed.
                for (LiveCateInfo cateInfo : MyApplication.liveCategories) {
                    // The seq is matched as a string key, for example seq 7 is looked up as "7".
                    if (MyApplication.catePasswords.containsKey(String.valueOf(cateInfo.getSeq()))) {
                        cateInfoList.add(cateInfo);
                    }
                }
                DebugLog.getInstance().info("cateInfoList size =" + cateInfoList.size());
                adapter.setNewData(cateInfoList);
            }

            // When unlockState is still 2, the list stays up and no password is asked for again.
            if (unlockState == 1) {
                // reset to password input
                passwordLayout.setVisibility(VISIBLE);
                passwordInput.setText("");
                listLayout.setVisibility(INVISIBLE);
            }
        } else {
            // Both INVISIBLE and GONE relock, so the next showing starts at the password form.
            unlockState = 1;
        }
    }

}
