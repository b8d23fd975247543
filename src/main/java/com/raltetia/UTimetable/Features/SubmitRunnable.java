/*
 * Thread body that calls submitForm on the activity held by its SubmitClickListener, so the
 * submission runs off the UI thread.
 */
package com.raltetia.UTimetable.Features;

class SubmitRunnable implements Runnable{
    final SubmitClickListener host;

    SubmitRunnable(SubmitClickListener listener) {
        host=listener;
    }

    @Override
    public void run() {
        host.activity.submitForm();//调用外部类成员方法submitForm()
    }
}
