/*
 * Handles taps in input_url's school list. Letter header rows do nothing, and the final apply
 * entry opens School_apply. Any other school has its platform address looked up in schoolUrls,
 * stored through saveSchoolUrl, and shown in the URL field. For the school matched by 常熟理工, a
 * recommendation dialog is shown first, but the save still goes ahead.
 */
package com.raltetia.UTimetable.Features;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.CustomDialog;

class SchoolItemClickListener implements AdapterView.OnItemClickListener{
    final input_url activity;

    SchoolItemClickListener(input_url activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        String school = activity.schoolNames[i];
        // This is a substring test on the alphabet string, so single-letter headers such as "A"
        // match and are skipped, while full school names never match.
        if (!activity.alphabet.contains(school)) {
            if (school.contains("申请配适")) {//跳转配适申请界面
                Intent intent = new Intent(activity, School_apply.class);
                activity.startActivity(intent);
            } else {
                if (school.contains("常熟理工")) {
                    CustomDialog dialog = new CustomDialog(activity);
                    dialog.build();
                    dialog.reset();
                    dialog.setTitle("CSLG助手");
                    dialog.setMessage("常熟理工学院学生推荐使用CSLG助手！一款更全面、更便捷、更适合常熟理工学生使用！您可在酷安市场下载该应用！");
                    dialog.setSecondButton("前往查看", R.drawable.cslg_ic, new CslgDialogClickListener(this));
                    dialog.show();
                }
                // Every school name in schoolNames has a key in schoolUrls, so url is non-null
                // here. A listed name without a map entry would pass null to saveSchoolUrl and
                // setText.
                String url=activity.schoolUrls.get(school);
                activity.saveSchoolUrl(url,school);
                activity.urlInput.setText(url);
            }
        }
    }
}
