/*
 * Builder-style wrapper around an Android Dialog with a title, a message and up to two buttons.
 * build must run first: it inflates the layout, hides every part through reset and sizes the box.
 * The setters then fill the views and record which parts were requested, and show calls
 * refreshViews to make those parts visible and pick button backgrounds before the dialog appears.
 * Each button click runs the caller's listener and then dismisses the dialog.
 */
package com.raltetia.UTimetable.UI;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetia.UTimetable.R;

public class CustomDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout container;
    private TextView titleView;
    private TextView messageView;
    private Button secondButton;
    private Button firstButton;
    private ImageView spacerView;
    private Display display;
    /**
     * These four flags record which parts a setter requested; reset clears them and refreshViews
     * reads them.
     */
    private boolean titleShown = false;
    private boolean messageShown = false;
    private boolean firstButtonShown = false;
    private boolean secondButtonShown = false;

    public CustomDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private void refreshViews() {
        if (titleShown) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (messageShown) {
            messageView.setVisibility(View.VISIBLE);
        }
        // When no button was requested, the first button is still shown with empty text and closes
        // the dialog on click, so there is always a button to dismiss it.
        if (!firstButtonShown && !secondButtonShown) {
            firstButton.setText("");
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            firstButton.setOnClickListener(new CancelClickListener(this));
        }
        // With neither a title nor a message, an empty title view is made visible.
        if (!titleShown && !messageShown) {
            titleView.setText("");
            titleView.setVisibility(View.VISIBLE);
        }

        if (firstButtonShown) {
            // With two buttons, the first (the layout's right button) gets the right-hand
            // background and the second (the left button) the left-hand one, with the spacer shown
            // between them.
            if (secondButtonShown) {
                firstButton.setVisibility(View.VISIBLE);
                firstButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
                secondButton.setVisibility(View.VISIBLE);
                secondButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
                spacerView.setVisibility(View.VISIBLE);
            } else {
                firstButton.setVisibility(View.VISIBLE);
                firstButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            }
        } else {
            if (secondButtonShown) {
                secondButton.setVisibility(View.VISIBLE);
                secondButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            }
        }
    }

    public void build() {
        View view = LayoutInflater.from(context).inflate(R.layout.customdialog_layout, null);
        container = view.findViewById(R.id.ll_container);
        titleView = view.findViewById(R.id.myTitle);
        messageView = view.findViewById(R.id.message);
        secondButton = view.findViewById(R.id.leftButton);
        firstButton = view.findViewById(R.id.rightButton);
        spacerView = view.findViewById(R.id.buttonSpace);
        // Hides all parts and clears the flags; container was assigned just above, so the view
        // branch of reset runs.
        reset();
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The width is 85 percent of the display width, so 1080 pixels gives 918; the height wraps
        // the content.
        container.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public CustomDialog setTitle(String title) {
        titleShown = true;
        // A null or empty title falls back to a fixed default title text.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("提示");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public CustomDialog reset() {
        // Before build the views do not exist, so only the flags are cleared.
        if (container != null) {
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            firstButton.setVisibility(View.GONE);
            spacerView.setVisibility(View.GONE);
        }
        titleShown = false;
        messageShown = false;
        firstButtonShown = false;
        secondButtonShown = false;
        return this;
    }

    public void show() {
        // Visibility is settled only here, so a part requested after show stays hidden until show
        // runs again.
        refreshViews();
        dialog.show();
    }

    public CustomDialog setFirstButton(final String text, int textColor, final View.OnClickListener listener) {
        firstButtonShown = true;
        if ("".equals(text)) {
            firstButton.setText("");
        } else {
            firstButton.setText(text);
        }
        // textColor is a color resource id resolved through ContextCompat; -1 selects the
        // menuTextColor resource.
        if (textColor == -1) {
            textColor = R.color.menuTextColor;
        }
        firstButton.setTextColor(ContextCompat.getColor(context, textColor));

        // Replaces any earlier listener; the wrapper runs the given listener, which may be null,
        // and then dismisses the dialog.
        firstButton.setOnClickListener(new FirstButtonClickListener(this, listener));

        return this;
    }

    public void dismiss() {
        // Does nothing before build has created the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public CustomDialog setMessage(String message) {
        messageShown = true;
        if (TextUtils.isEmpty(message)) {
            messageView.setText("");
        } else {
            messageView.setText(message);
        }
        return this;
    }

    public CustomDialog setSecondButton(final String text, int textColor, final View.OnClickListener listener) {
        secondButtonShown = true;
        if ("".equals(text)) {
            secondButton.setText("");
        } else {
            secondButton.setText(text);
        }
        if (textColor == -1) {
            textColor = R.color.menuTextColor;
        }

        secondButton.setTextColor(ContextCompat.getColor(context, textColor));

        secondButton.setOnClickListener(new SecondButtonClickListener(this, listener));

        return this;

    }
}
