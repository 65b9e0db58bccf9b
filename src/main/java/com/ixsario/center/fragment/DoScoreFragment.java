/*
 * A five-star rating screen for one package, named by the "pkgName" intent extra, which either
 * shows an existing score read-only or lets the user submit a new one. For a new rating, a
 * background thread posts ONESTART every 300 ms, and the local handler redraws the stars from the
 * static GlobalConsts.commentScore, so any change to that shared value shows up on screen.
 * Pressing the button, or calling ifly_event with DPAD left or right, stops the polling and
 * submits the package and score through DoScoreLoader. A 200 status then sets
 * GlobalConsts.commentIsExisted and notifies the hosting activity's handler. initComponents must
 * run before initEvents, because it assigns context and decides whether the loader already exists.
 */
package com.ixsario.center.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.DoScoreActivity;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.pojo.XCCommonData;
import com.ixsario.center.loader.DoScoreLoader;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.ResourceUtils;

public class DoScoreFragment extends BaseFragment implements View.OnClickListener, Loader.OnLoadCompleteListener<XCCommonData> {

    /**
     * ONESTART is the only one of these codes that is sent: it is the message `what` for both the
     * local redraw handler and the activity's handler.
     */
    private final int ONESTART = 1;
    private final int TWOSTART = 2;
    private final int THREESTART = 3;
    private final int FOURSTART = 4;
    private final int FIVESTART = 5;
    private Context context;
    private boolean commentIsExisted;
    /**
     * Controls the polling loop in initLogic. It is cleared in read-only mode, on submit and in
     * onDestroy, and once cleared the loop exits after its current sleep.
     */
    private boolean ThreadFlag = true;
    private String pkgName;
    private int commentScore;
    private DoScoreLoader loader;
    private CheckBox rt_one, rt_two, rt_three, rt_four, rt_five;
    private RelativeLayout doscoreRela, scoreRatingBar;
    private Button doscoreBt;
    private TextView doscoreText, doScoreTitleText;
    /**
     * Screen size from UIUtils, read in initComponents; every size and margin below is a fraction
     * of it.
     */
    private int width = 0;
    private int heigh = 0;
    RelativeLayout.LayoutParams layoutParams;

    /**
     * With this constructor, handlerActivity and scoreActivity stay null, so the activity is never
     * notified and the focus flag is never set.
     */
    public DoScoreFragment() {
        super();
        tagText = ResourceUtils.getString(R.tag.fragment_doscore_tag);
    }

    private DoScoreActivity scoreActivity = null;
    private Handler handlerActivity;

    /**
     * The handler receives ONESTART when the user confirms an existing rating or a submission
     * succeeds; dv receives the rating bar's focus state.
     */
    public DoScoreFragment(Handler handler, DoScoreActivity dv) {
        super();
        tagText = ResourceUtils.getString(R.tag.fragment_doscore_tag);
        handlerActivity = handler;
        scoreActivity = dv;
    }

    @Override
    public int getBarTitle() {
        return 0;
    }

    @Override
    public int getBarTitleWithPath() {
        return 0;
    }

    @Override
    public String getCustomTitle() {
        return null;
    }

    @Override
    public int getFragmentLayoutResId() {
        // Picks between two layouts using the static GlobalConsts.isSkyFlag; both must contain
        // every view id looked up in initComponents.
        return GlobalConsts.isSkyFlag ? R.layout.fragment_doscore : R.layout.fragment_doscore_haier;
    }

    @Override
    public Bundle getFragmentState() {
        return null;
    }

    @Override
    public String getMainActivityName() {
        return null;
    }

    @Override
    public void initComponents() {
        context = getActivity();
        this.rt_one = (CheckBox) innerView.findViewById(R.id.star_one);
        this.rt_two = (CheckBox) innerView.findViewById(R.id.star_two);
        this.rt_three = (CheckBox) innerView.findViewById(R.id.star_three);
        this.rt_four = (CheckBox) innerView.findViewById(R.id.star_four);
        this.rt_five = (CheckBox) innerView.findViewById(R.id.star_five);
        this.doscoreRela = (RelativeLayout) innerView.findViewById(R.id.doscoreRela);
        this.doscoreBt = (Button) innerView.findViewById(R.id.doscoreBt);
        this.doScoreTitleText = (TextView) innerView.findViewById(R.id.doScoreTitleText);
        this.doscoreText = (TextView) innerView.findViewById(R.id.doscoreText);
        this.scoreRatingBar = (RelativeLayout) innerView.findViewById(R.id.scoreRatingBar);

        width = UIUtils.getWidth();
        heigh = UIUtils.getHeight();
        // The panel is 45% of screen width by 50% of height; for example, 1920x1080 gives 864x540.
        layoutParams = new RelativeLayout.LayoutParams((int) (width * 0.45), (int) (heigh * 0.5));
        doscoreRela.setLayoutParams(layoutParams);

        UIUtils.setViewSizeY(doscoreBt, (int) (heigh * 0.083));
        UIUtils.setViewSizeY(scoreRatingBar, (int) (heigh * 0.143));
        UIUtils.setViewSizeX(scoreRatingBar, (int) (width * 0.3));

        // Each star is a square whose side is 8.7% of the screen height, so 1080 * 0.087 = 93.96
        // is truncated to 93 px.
        UIUtils.setViewSizeX(rt_one, (int) (heigh * 0.087));
        UIUtils.setViewSizeY(rt_one, (int) (heigh * 0.087));
        UIUtils.setViewSizeX(rt_two, (int) (heigh * 0.087));
        UIUtils.setViewSizeY(rt_two, (int) (heigh * 0.087));
        UIUtils.setViewSizeX(rt_three, (int) (heigh * 0.087));
        UIUtils.setViewSizeY(rt_three, (int) (heigh * 0.087));
        UIUtils.setViewSizeX(rt_four, (int) (heigh * 0.087));
        UIUtils.setViewSizeY(rt_four, (int) (heigh * 0.087));
        UIUtils.setViewSizeX(rt_five, (int) (heigh * 0.087));
        UIUtils.setViewSizeY(rt_five, (int) (heigh * 0.087));

        DirectoryUtils.setTextSize(doscoreText, 40);
        DirectoryUtils.setTextSize(doScoreTitleText, 40);
        DirectoryUtils.setTextSize(doscoreBt, 40);

        // A failure while setting margins is only printed, and the rest of setup still runs.
        try {
            UIUtils.setViewMarginSize(doScoreTitleText, 0, (int) (heigh * 0.033), 0, 0);
            UIUtils.setViewMarginSize(scoreRatingBar, 0, (int) (heigh * 0.028), 0, 0);
            UIUtils.setViewMarginSize(doscoreText, 0, (int) (heigh * 0.0278), 0, 0);
            UIUtils.setViewMarginSize(doscoreBt, (int) (width * 0.01), 0, (int) (width * 0.01), (int) (heigh * 0.019));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gives the button initial focus, so the first remote-control press acts on it.
        doscoreBt.requestFocus();
        doscoreBt.requestFocusFromTouch();
        // A missing extra leaves its field at the default: null, false or 0.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("pkgName"))
            pkgName = intent.getStringExtra("pkgName");
        if (intent.hasExtra("commentIsExisted"))
            commentIsExisted = intent.getBooleanExtra("commentIsExisted", false);
        if (intent.hasExtra("commentScore"))
            commentScore = intent.getIntExtra("commentScore", 0);


        if (commentIsExisted) {
            doscoreBt.setText(context.getResources().getString(R.string.bok));
            scoreRatingBar.setFocusable(false);
            scoreRatingBar.setClickable(false);
            // Read-only: no polling redraw, so the shown rating is not replaced by the shared score.
            ThreadFlag = false;
            // A score n checks stars one to n and unchecks the rest. A score outside 1..5 leaves
            // the checkboxes as inflated and the text unchanged.
            switch (commentScore) {
                case 1:
                    rt_one.setChecked(true);
                    rt_two.setChecked(false);
                    rt_three.setChecked(false);
                    rt_four.setChecked(false);
                    rt_five.setChecked(false);
                    doscoreText.setText(context.getResources().getString(R.string.onestarText));
                    break;
                case 2:
                    rt_one.setChecked(true);
                    rt_two.setChecked(true);
                    rt_three.setChecked(false);
                    rt_four.setChecked(false);
                    rt_five.setChecked(false);
                    doscoreText.setText(context.getResources().getString(R.string.twostarText));
                    break;
                case 3:
                    rt_one.setChecked(true);
                    rt_two.setChecked(true);
                    rt_three.setChecked(true);
                    rt_four.setChecked(false);
                    rt_five.setChecked(false);
                    doscoreText.setText(context.getResources().getString(R.string.threestarText));
                    break;
                case 4:
                    rt_one.setChecked(true);
                    rt_two.setChecked(true);
                    rt_three.setChecked(true);
                    rt_four.setChecked(true);
                    rt_five.setChecked(false);
                    doscoreText.setText(context.getResources().getString(R.string.fourtarText));
                    break;
                case 5:
                    rt_one.setChecked(true);
                    rt_two.setChecked(true);
                    rt_three.setChecked(true);
                    rt_four.setChecked(true);
                    rt_five.setChecked(true);
                    doscoreText.setText(context.getResources().getString(R.string.fivetarText));
                    break;
                default:
                    break;
            }
        } else {
            // A new rating starts at five stars. This value is written to the shared static,
            // because the polling redraw reads it from there and would otherwise show a stale
            // score.
            GlobalConsts.commentScore = 5;
            rt_one.setChecked(true);
            rt_two.setChecked(true);
            rt_three.setChecked(true);
            rt_four.setChecked(true);
            rt_five.setChecked(true);
            doscoreText.setText(context.getResources().getString(R.string.fivetarText));
            doscoreBt.setText(context.getResources().getString(R.string.doscoreBtText));
            // The loader exists here only for a new rating; initEvents creates one in read-only
            // mode too, because it always registers the listener.
            loader = new DoScoreLoader(context);
        }

        // Mirrors the rating bar's focus into the activity's starFocus flag, skipped when no
        // activity was given.
        scoreRatingBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (scoreActivity != null) {
                        scoreActivity.starFocus = true;
                    }
                } else {
                    if (scoreActivity != null) {
                        scoreActivity.starFocus = false;
                    }
                }
            }
        });

    }

    @Override
    public void initEvents() {
        doscoreBt.setOnClickListener(this);
        // This is reached only in read-only mode, where initComponents did not create a loader.
        if (loader == null) {
            loader = new DoScoreLoader(context);
        }
        loader.registerListener(0, this);
    }

    @Override
    public void initLogic() {
        // Refreshes the stars from GlobalConsts.commentScore every 300 ms until stopped
        new Thread() {
            public void run() {
                while (ThreadFlag) {
                    try {
                        // The handler was built with the no-argument constructor, so it runs
                        // handleMessage on the looper of the thread that created the fragment, not
                        // on this worker thread.
                        handler.sendEmptyMessage(ONESTART);
                        sleep(300);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed; the loop continues while ThreadFlag is
                        // true.
                        e.printStackTrace();
                    }

                }
            }
        }.start();

    }

    @Override
    public void initMenu(Menu menu) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling thread, so it no longer posts redraws after destruction; it exits
        // within about 300 ms.
        ThreadFlag = false;
    }

    @Override
    public void onGetNewArguments(Bundle args) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doscoreBt:
                // In read-only mode the button only tells the activity. Otherwise polling stops
                // first, so the stars stay frozen on the score being sent, and then the package
                // and current shared score go to the loader.
                if (commentIsExisted) {
                    if (handlerActivity != null) {
                        handlerActivity.sendEmptyMessage(ONESTART);
                    }
                } else {
                    ThreadFlag = false;
                    loader.setParams(pkgName, GlobalConsts.commentScore);
                    loader.startLoading();
                }
                break;

        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Redraws the stars and caption from GlobalConsts.commentScore on each ONESTART. For
        // example, 3 checks stars one to three, unchecks four and five, and shows threestarText;
        // any other value changes nothing.
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case ONESTART:
                    switch (GlobalConsts.commentScore) {
                        case 1:
                            rt_one.setChecked(true);
                            rt_two.setChecked(false);
                            rt_three.setChecked(false);
                            rt_four.setChecked(false);
                            rt_five.setChecked(false);
                            doscoreText.setText(context.getResources().getString(R.string.onestarText));
                            break;
                        case 2:
                            rt_one.setChecked(true);
                            rt_two.setChecked(true);
                            rt_three.setChecked(false);
                            rt_four.setChecked(false);
                            rt_five.setChecked(false);
                            doscoreText.setText(context.getResources().getString(R.string.twostarText));
                            break;
                        case 3:
                            rt_one.setChecked(true);
                            rt_two.setChecked(true);
                            rt_three.setChecked(true);
                            rt_four.setChecked(false);
                            rt_five.setChecked(false);
                            doscoreText.setText(context.getResources().getString(R.string.threestarText));
                            break;
                        case 4:
                            rt_one.setChecked(true);
                            rt_two.setChecked(true);
                            rt_three.setChecked(true);
                            rt_four.setChecked(true);
                            rt_five.setChecked(false);
                            doscoreText.setText(context.getResources().getString(R.string.fourtarText));
                            break;
                        case 5:
                            rt_one.setChecked(true);
                            rt_two.setChecked(true);
                            rt_three.setChecked(true);
                            rt_four.setChecked(true);
                            rt_five.setChecked(true);
                            doscoreText.setText(context.getResources().getString(R.string.fivetarText));
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void onLoadComplete(Loader<XCCommonData> load, XCCommonData data) {

        // Null data or a status other than 200 does nothing. Polling was already stopped on
        // submit, so the stars stay on the submitted score.
        if (data != null) {
            if (data.status == 200) {
                // Records in the shared static that a comment now exists; the activity is then
                // told through its handler, if it was given one.
                GlobalConsts.commentIsExisted = true;
                if (handlerActivity != null) {
                    handlerActivity.sendEmptyMessage(ONESTART);
                }
            }
        }

    }

    /**
     * Lets the host forward key codes: DPAD left and right both act like a button press, and every
     * other key code is ignored.
     */
    public void ifly_event(int keyCode) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (commentIsExisted) {
                    if (handlerActivity != null) {
                        handlerActivity.sendEmptyMessage(ONESTART);
                    }
                } else {
                    // Same as the new-rating branch in onClick: stop polling, then submit the
                    // package and shared score.
                    ThreadFlag = false;
                    loader.setParams(pkgName, GlobalConsts.commentScore);
                    loader.startLoading();
                }

                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (commentIsExisted) {
                    if (handlerActivity != null) {
                        handlerActivity.sendEmptyMessage(ONESTART);
                    }
                } else {
                    // Same submission as DPAD left; both directions confirm the current rating
                    // rather than changing it.
                    ThreadFlag = false;
                    loader.setParams(pkgName, GlobalConsts.commentScore);
                    loader.startLoading();
                }

                break;
        }

    }

}
