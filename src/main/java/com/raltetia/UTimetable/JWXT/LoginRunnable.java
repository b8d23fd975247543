/*
 * Calls login_JWXT.login through the click listener's jwxt reference on whatever thread runs it.
 */
package com.raltetia.UTimetable.JWXT;

class LoginRunnable implements Runnable
{
    final LoginClickListener owner;

    LoginRunnable(LoginClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.jwxt.login();
    }
}
