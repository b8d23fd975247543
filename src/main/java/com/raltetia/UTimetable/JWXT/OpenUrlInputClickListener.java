/*
 * When clicked, closes login_JWXT and opens input_url; finish only schedules the close, so
 * starting the next activity afterwards still works.
 */
package com.raltetia.UTimetable.JWXT;

import android.content.Intent;
import android.view.View;

import com.raltetia.UTimetable.Features.input_url;

class OpenUrlInputClickListener implements View.OnClickListener
{
    final login_JWXT jwxt;

    OpenUrlInputClickListener(login_JWXT jwxt)
    {
        this.jwxt = jwxt;
    }

    @Override
    public void onClick(View v)
    {
        jwxt.finish();
        Intent intent = new Intent(jwxt, input_url.class);
        jwxt.startActivity(intent);
    }
}
