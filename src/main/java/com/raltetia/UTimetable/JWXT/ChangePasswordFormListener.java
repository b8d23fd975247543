/*
 * Checks the old, new and confirm password fields when the form button is pressed. If they pass,
 * it opens a confirmation dialog that shows the new password's strength. The entered passwords are
 * stored on the activity, and the confirm listener and the background task later read them from
 * there.
 */
package com.raltetia.UTimetable.JWXT;

import android.view.View;
import android.widget.EditText;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.CustomDialog;
import com.raltetia.UTimetable.util.PasswordStrengthUtil;
import com.raltetia.UTimetable.util.ToastUtil;

class ChangePasswordFormListener implements View.OnClickListener {
    final JWXT_main activity;
    final EditText oldPasswordInput;
    final EditText newPasswordInput;
    final EditText confirmPasswordInput;

    ChangePasswordFormListener(JWXT_main activity, EditText oldPasswordInput, EditText newPasswordInput, EditText confirmPasswordInput) {
        this.activity = activity;
        this.oldPasswordInput = oldPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordInput = confirmPasswordInput;
    }

    @Override
    public void onClick(View view) {
        // Both values are written before any check, so the activity holds them even when
        // validation fails. The task reads the passwords from the activity, not from the fields.
        activity.oldPassword = oldPasswordInput.getText().toString();
        activity.newPassword = newPasswordInput.getText().toString();
        // Checks run in this order: same as old, then confirm mismatch, then empty. For example,
        // an empty old field with two empty new fields hits the first check and reports that the
        // passwords match, not that they are empty.
        if (activity.newPassword.equals(activity.oldPassword)){
            ToastUtil.show("新密码不能和原密码相同！");
        } else {
            if (activity.newPassword.equals(confirmPasswordInput.getText().toString())) {
                if (!activity.oldPassword.isEmpty() && !activity.newPassword.isEmpty()) {
                    String strength = PasswordStrengthUtil.getStrength(activity.newPassword);
                    activity.messageDialog = new CustomDialog(activity);
                    activity.messageDialog.build();
                    activity.messageDialog.reset();
                    activity.messageDialog.setTitle("确认修改");
                    activity.messageDialog.setMessage("新密码强度：" + strength + "\n是否确定继续修改？");
                    // Only the confirm button carries a listener; the cancel button passes null.
                    activity.messageDialog.setSecondButton("确定", R.drawable.round_button_beige, new ChangePasswordConfirmListener(this));
                    activity.messageDialog.setFirstButton("取消", R.drawable.round_button_beige, null);
                    activity.messageDialog.show();
                } else {
                    ToastUtil.show("请输入密码！");
                }
            } else {
                ToastUtil.show("新密码必须一致！");
            }
        }
    }
}
