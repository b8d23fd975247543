/*
 * When clicked, shows the login_JWXT login notice again, the same call used when the login mode
 * does not allow logging in.
 */
package com.raltetia.UTimetable.JWXT;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    final login_JWXT jwxt;

    RetryClickListener(login_JWXT jwxt)
    {
        this.jwxt = jwxt;
    }

    @Override
    public void onClick(View v)
    {
        jwxt.showLoginNotice();
    }
}
