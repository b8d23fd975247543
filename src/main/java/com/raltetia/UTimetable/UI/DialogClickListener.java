/*
 * Click listener for the update dialog's button that AboutHandler builds, keeping a reference to
 * that handler.
 */
package com.raltetia.UTimetable.UI;

import android.view.View;

class DialogClickListener implements View.OnClickListener{

    final AboutHandler handler;

    DialogClickListener(AboutHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {

    }
}
