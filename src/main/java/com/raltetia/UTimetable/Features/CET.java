/*
 * Shows web pages in a WebView, with a floating menu button that fans out three sub-buttons to
 * switch between cetUrl, chsiUrl and printTicketUrl. onCreate wires views and listeners and opens
 * cetUrl. onResume posts MeasureWidthTask to capture the menu button's measured width, which
 * FabSizeUpdateListener uses as the full size of each sub-button while it animates. Sub-buttons
 * sit in Groups that start hidden; FabMenuToggleListener chains one animator per button into
 * menuAnimator, and GroupAnimatorListener shows or hides the groups as those animators start and
 * end. The helper classes all read and write this activity's package-private fields.
 */
package com.raltetia.UTimetable.Features;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.BaseActivity;
import com.raltetia.UTimetable.util.DisplayUtil;

import java.util.Objects;

public class CET extends BaseActivity {
    WebView webView;
    ProgressBar progressBar;
    FloatingActionButton fabMenu;
    FloatingActionButton fabPrint;
    FloatingActionButton fabCet;
    FloatingActionButton fabChsi;
    Group groupPrint;
    Group groupCet;
    Group groupChsi;
    /**
     * Measured width of fabMenu in pixels, set by MeasureWidthTask; it stays 0 until that task
     * runs, so an animation started earlier would size the sub-buttons to 0.
     */
    int fabWidth;
    /**
     * Circle radius in pixels of a fully expanded sub-button, set in onResume from 80 dp.
     */
    int expandedRadius;
    /**
     * Current expand or collapse sequence; FabMenuToggleListener ignores clicks while it is
     * running.
     */
    AnimatorSet menuAnimator;
    String cetUrl = "http://cet.neea.edu.cn/cet/";
    String chsiUrl = "https://www.chsi.com.cn/cet/";
    String printTicketUrl = "http://cet-bm.neea.edu.cn/Home/QuickPrintTestTicket";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with request code 0 that returns OK closes this screen as well and
        // passes OK on to whoever started it.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cet);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // findViews must run before bindListeners, which uses fabMenu.
        findViews();
        bindListeners();

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);

        // clearCache(true) also removes cached files on disk, so the first page is fetched fresh.
        webView.clearCache(true);
        webView.loadUrl(cetUrl);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Both clients keep this activity to drive progressBar and in-view navigation.
        webView.setWebViewClient(new CetWebViewClient(this));
        webView.setWebChromeClient(new CetWebChromeClient(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post runs the task after the pending layout pass, when fabMenu has a measured width;
        // reading it here directly could give 0.
        fabMenu.post(new MeasureWidthTask(this));
        expandedRadius = DisplayUtil.dpToPx(this, 80);
    }

    private void bindListeners(){
        fabMenu.setOnClickListener(new FabMenuToggleListener(this));
    }

    private void findViews() {
        fabMenu = findViewById(R.id.fabCET);
        fabPrint = findViewById(R.id.fabPrint);
        fabCet = findViewById(R.id.fabCet);
        fabChsi = findViewById(R.id.fabChsi);
        groupPrint = findViewById(R.id.groupPrint);
        groupChsi = findViewById(R.id.groupChsi);
        groupCet = findViewById(R.id.groupCet);
        fabChsi.setOnClickListener(new ReloadChsiListener(this));

        fabCet.setOnClickListener(new ReloadCetListener(this));

        fabPrint.setOnClickListener(new PrintTicketListener(this));
        // Sub-buttons start hidden, so the first menu click takes the expand path.
        setGroupsVisible(false);
    }

    /**
     * Each Group switches all of its referenced views together.
     */
    final void setGroupsVisible(boolean isVisible) {
        groupPrint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        groupChsi.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        groupCet.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a 300 ms animator for one sub-button. When collapse is true it runs 1 to 0;
     * when false it runs 0 to 1 and expands.
     */
    final ValueAnimator createToggleAnimator(FloatingActionButton fab, boolean collapse, Group group, @SuppressWarnings("SameParameterValue") int degree) {
        ValueAnimator animator;
        if (collapse) animator = ValueAnimator.ofFloat(1,0);
        else animator = ValueAnimator.ofFloat(0,1);
        // The update listener resizes fab on every frame; the group listener shows its group on
        // start and, on a collapse, hides all groups when the print animator ends.
        animator.addUpdateListener(new FabSizeUpdateListener(this, fab));
        animator.addListener(new GroupAnimatorListener(this, group, collapse));
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /**
     * Supplies no-op cancel and repeat callbacks so subclasses implement only start and end; as an
     * inner class, a subclass must be built with an enclosing CET, as GroupAnimatorListener does
     * with activity.super().
     */
    abstract class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }
}
