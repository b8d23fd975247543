/*
 * When clicked, opens the School_apply screen from login_JWXT; the login screen is not finished
 * and stays underneath.
 */
package com.raltetia.UTimetable.JWXT;

import android.content.Intent;
import android.view.View;

import com.raltetia.UTimetable.Features.School_apply;

class OpenApplyClickListener implements View.OnClickListener
{
    final login_JWXT jwxt;

    OpenApplyClickListener(login_JWXT jwxt)
    {
        this.jwxt = jwxt;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(jwxt, School_apply.class);
        jwxt.startActivity(intent);
    }
}
