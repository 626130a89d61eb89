/*
 * Password gate with two modes, chosen by whether the new and confirm fields are visible. With
 * them hidden, Confirm checks the entered text against the stored "hot_pwd" value, falling back to
 * a built-in default, and on a match sets verified and dismisses. With them shown (after Reset),
 * Confirm saves a new password if the old one matches and both new entries agree, then returns to
 * check mode. DONE on each field moves focus onward and hides the keyboard at the end. Callers
 * read isVerified after dismissal.
 */
package com.lanvelor.dialog;

import com.lanvelor.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;

public class HotPwdDialog extends BaseDialog {

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private Button confirmButton;
    private Button resetButton;
    /**
     * Set true only by a successful check and never reset.
     */
    private boolean verified = false;

    public HotPwdDialog(Context context, int dialogType) {
        super(context, R.style.MyDialog, dialogType);
        this.setContentView(R.layout.dialog_hot_pwd);
        initViews();
    }

    private void initViews() {
        oldPwdEdit =  findViewById(R.id.edit_old_pwd);
        newPwdEdit =  findViewById(R.id.edit_new_pwd);
        confirmPwdEdit =  findViewById(R.id.edit_confirm_pwd);
        confirmButton =  findViewById(R.id.btn_confirm);
        resetButton =  findViewById(R.id.btn_reset);
        confirmButton.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);
        oldPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // In check mode, DONE on the first field jumps straight to Confirm; in change
                    // mode it moves on to the new-password field.
                    if (newPwdEdit.getVisibility() == View.VISIBLE) {
                        newPwdEdit.requestFocus();
                    } else {
                        confirmButton.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // Called while the keyboard is up from typing, so the toggle hides it.
                        imm.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });

        newPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmPwdEdit.requestFocus();
                }
                return false;
            }
        });

        confirmPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmButton.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        // Keeps the soft keyboard from opening by itself when the dialog appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setCancelable(true);
    }

    public boolean isVerified() {
        return verified;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_confirm) {
                // Only GONE selects check mode; INVISIBLE would still take the change branch.
                if (newPwdEdit.getVisibility() == View.GONE) {
                    String enteredPwd = oldPwdEdit.getText().toString();
                    // The default applies until a password has been saved with put below.
                    String oldPwd = SPUtils.getInstance().getString("hot_pwd", "686868");
                    if (enteredPwd.equals(oldPwd)) {
                        verified = true;
                        dismiss();
                    } else {
                        // A wrong password keeps the dialog open, with no limit on attempts.
                        Toast.makeText(context, context.getResources().getString(R.string.oldpwd_not_match), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An empty old or new field is ignored silently. An empty confirm field with a
                    // non-empty new one fails the equality check and shows the mismatch toast.
                    if (TextUtils.isEmpty(newPwdEdit.getText().toString())
                            || TextUtils.isEmpty(oldPwdEdit.getText().toString())) {
                        return;
                    }
                    String enteredPwd = oldPwdEdit.getText().toString();
                    String oldPwd = SPUtils.getInstance().getString("hot_pwd", "686868");
                    if (enteredPwd.equals(oldPwd)) {
                        String newPwd = newPwdEdit.getText().toString();
                        String confirmPwd = confirmPwdEdit.getText().toString();
                        // For example, new "1234" with confirm "1235" shows the mismatch toast and
                        // saves nothing.
                        if (newPwd.equals(confirmPwd)) {
                            SPUtils.getInstance().put("hot_pwd", newPwdEdit.getText().toString());
                            Toast.makeText(context, context.getResources().getString(R.string.operate_success), Toast.LENGTH_LONG).show();
                            // After saving, the dialog returns to check mode with Reset visible,
                            // so the user must enter the new password to pass.
                            oldPwdEdit.setText("");
                            newPwdEdit.setVisibility(View.GONE);
                            confirmPwdEdit.setVisibility(View.GONE);
                            resetButton.setVisibility(View.VISIBLE);
                            oldPwdEdit.requestFocus();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.confirm_pwd_not_match), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.oldpwd_not_match2), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (v.getId() == R.id.btn_reset) {
                // Reset clears all three fields, shows the change-mode fields and hides itself.
                oldPwdEdit.setText("");
                newPwdEdit.setText("");
                confirmPwdEdit.setText("");
                newPwdEdit.setVisibility(View.VISIBLE);
                confirmPwdEdit.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.GONE);
            }
        }
    };

}
