/*
 * Copies the state of a Switch on the Setting screen into the default SharedPreferences under the
 * key "show". Each click writes the switch's current checked value. It also replaces the
 * preferences and editor fields held on the Setting instance.
 */
package com.raltetia.UTimetable.Features;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;

class ShowToggleListener implements View.OnClickListener{
    final Setting settings;
    final Switch toggle;

    ShowToggleListener(Setting setting, Switch toggle) {
        settings=setting;
        this.toggle=toggle;
    }

    @Override
    public void onClick(View view) {
        // A CompoundButton toggles before its click listener runs, so isChecked is already the new
        // state. The two branches differ only in the boolean they store.
        if(toggle.isChecked()){
            settings.preferences= PreferenceManager.getDefaultSharedPreferences(settings);
            settings.editor=settings.preferences.edit();
            settings.editor.putBoolean("show",true);
            settings.editor.apply();
        }else{
            settings.preferences= PreferenceManager.getDefaultSharedPreferences(settings);
            settings.editor=settings.preferences.edit();
            settings.editor.putBoolean("show",false);
            settings.editor.apply();
        }
    }
}
