/*
 * Defers login_JWXT.initHandler to whichever thread runs this task, keeping a reference to the
 * screen until then.
 */
package com.raltetia.UTimetable.JWXT;

/**
 * Posted 100 ms after the login screen starts when an address is saved: sets up the handler and
 * the login button.
 */
class LoginTask implements Runnable {
    final login_JWXT jwxt;

    LoginTask(login_JWXT jwxt) {
        this.jwxt = jwxt;
    }

    @Override
    public void run() {
        jwxt.initHandler();
    }
}
