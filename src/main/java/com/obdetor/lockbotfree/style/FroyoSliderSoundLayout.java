/*
 * Drives a lock-screen slider that switches the phone's ringer mode when its handle is dragged
 * left. It works with a sibling FroyoSliderUnlockLayout, which it finds through the parent view.
 * setTheme starts LoadImgTask, which decodes the four theme images off the UI thread and hands
 * each one to onProgressUpdate as soon as it is ready. onTouchEvent moves the scroll position with
 * the finger through a state machine held in mState. Crossing mEffectScrollX calls switchSound,
 * and onDraw then scrolls the content off by 60 pixels a frame before resetting. A touch on either
 * slider makes the other one slide out, and reset brings it back with fadeIn.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;

public class FroyoSliderSoundLayout extends BaseStyleLayout {
    private static final int STATE_READY = 0;
    private static final int STATE_TOUCHING = 1;
    private static final int STATE_SWITCHING_SOUND = 2;
    private static final int STATE_SLIDE_RIGHT_OUT = 3;
    /**
     * Absolute scroll threshold that switches the sound. It is compared against getScrollX(), not
     * against the drag distance, so with mInitScrollX at -100 a 48 pixel drag reaches it.
     */
    private int mEffectScrollX = -52;

    /**
     * Finger x at ACTION_DOWN; each MOVE measures its drag from here.
     */
    private float mSlideStartX = 0;
    private Animation fadeInAni = null;
    /**
     * Resting scroll position captured in setTheme, and every scrollTo here is relative to it. The
     * y value is the negated theme slider top, so scrolling to it shifts the content down by that
     * many pixels.
     */
    private int mInitScrollX = 0;
    private int mInitScrollY = 0;
    /**
     * Holds one of the STATE_ constants. A drag starts only in STATE_READY, and onDraw animates
     * only in STATE_SWITCHING_SOUND and STATE_SLIDE_RIGHT_OUT.
     */
    private int mState = STATE_READY;

    /**
     * Decodes the four sound-slider images on a background thread. Each publishProgress fills
     * exactly one of four slots, so onProgressUpdate, on the UI thread, knows which ImageView the
     * bitmap belongs to.
     */
    private class LoadImgTask extends AsyncTask<Void, Bitmap, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String filePath = null;
            int sampleSize;

            filePath = mTheme.getSliderFlanSoundBgPath();
            // The 320 dp value, converted to pixels, is passed as decodeImg's size argument for
            // the two wide backgrounds; the icons below use 64 dp.
            sampleSize = SysUtils.dip2Px(getContext(), 320);
            Bitmap img = decodeImg(filePath, R.drawable.froyo_sound_bg,
                    sampleSize);
            publishProgress(img, null, null, null);

            sampleSize = SysUtils.dip2Px(getContext(), 64);
            filePath = mTheme.getSliderFlanSoundOnPath();
            img = decodeImg(filePath, R.drawable.eclair_sound_on, sampleSize);
            publishProgress(null, img, null, null);

            filePath = mTheme.getSliderFlanSoundOffPath();
            sampleSize = SysUtils.dip2Px(getContext(), 64);
            img = decodeImg(filePath, R.drawable.eclair_sound_off, sampleSize);
            publishProgress(null, null, img, null);

            filePath = mTheme.getSliderFlanSoundLightBgPath();
            sampleSize = SysUtils.dip2Px(getContext(), 320);
            img = decodeImg(filePath, R.drawable.froyo_sound_light_bg,
                    sampleSize);
            publishProgress(null, null, null, img);
            return null;
        }

        @Override
        protected void onProgressUpdate(Bitmap... imgs) {
            // Only non-null slots are applied, so each call updates one view, and a null decode
            // result leaves that view as it was.
            if (imgs[0] != null) {
                ImageView icon = (ImageView) findViewById(R.id.froyo_sound_bg);
                icon.setImageBitmap(imgs[0]);
            }
            if (imgs[1] != null) {
                ImageView icon = (ImageView) findViewById(R.id.froyo_sound_on);
                icon.setImageBitmap(imgs[1]);
            }
            if (imgs[2] != null) {
                ImageView icon = (ImageView) findViewById(R.id.froyo_sound_off);
                icon.setImageBitmap(imgs[2]);
            }
            if (imgs[3] != null) {
                ImageView icon = (ImageView) findViewById(R.id.froyo_sound_light_bg);
                icon.setImageBitmap(imgs[3]);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after all four images have been published.
            setupSoundIcon();
        }


    }

    public FroyoSliderSoundLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public FroyoSliderSoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FroyoSliderSoundLayout(Context context) {
        super(context);
        init();
    }

    @Override
    protected void init() {
        super.init();
        // Needed so that onDraw runs for this layout, since onDraw drives both slide animations.
        setWillNotDraw(false);
        enableSoundNotify();
        fadeInAni = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
    }

    @Override
    public void setTheme(ThemeVO theme) {
        super.setTheme(theme);
        StopWatchUtils sw = StopWatchUtils.init("Decode");
        sw.start("Load");
        // execute returns at once, so the stopwatch times only the task launch, not the decoding;
        // the images arrive later through onProgressUpdate.
        new LoadImgTask().execute();
        sw.stopAndPrint(TAG);
        // The current scroll becomes the resting position that every later scrollTo returns to.
        mInitScrollX = getScrollX();
        mInitScrollY = (int) -theme.getSliderBgTop();
    }

    /**
     * Decodes synchronously on the calling thread, unlike LoadImgTask, and replaces the sound-on
     * icon at once; the three methods below work the same way.
     */
    public void reloadSoundOnPath() {
        String filePath = mTheme.getSliderFlanSoundOnPath();
        int sampleSize = SysUtils.dip2Px(getContext(), 64);
        Bitmap img = decodeImg(filePath, R.drawable.eclair_sound_on,
                sampleSize);
        ImageView icon = (ImageView) findViewById(R.id.froyo_sound_on);
        icon.setImageBitmap(img);
    }

    public void reloadSoundOffPath() {
        String filePath = mTheme.getSliderFlanSoundOffPath();
        int sampleSize = SysUtils.dip2Px(getContext(), 64);
        Bitmap img = decodeImg(filePath, R.drawable.eclair_sound_off,
                sampleSize);
        ImageView icon = (ImageView) findViewById(R.id.froyo_sound_off);
        icon.setImageBitmap(img);
    }

    public void reloadSoundBgPath() {
        String filePath = mTheme.getSliderFlanSoundBgPath();
        int sampleSize = SysUtils.dip2Px(getContext(), 320);
        Bitmap img = decodeImg(filePath, R.drawable.froyo_sound_bg, sampleSize);
        ImageView icon = (ImageView) findViewById(R.id.froyo_sound_bg);
        icon.setImageBitmap(img);
    }

    public void reloadSoundHighlightBgPath() {
        String filePath = mTheme.getSliderFlanSoundLightBgPath();
        int sampleSize = SysUtils.dip2Px(getContext(), 320);
        Bitmap img = decodeImg(filePath, R.drawable.froyo_sound_light_bg,
                sampleSize);
        ImageView icon = (ImageView) findViewById(R.id.froyo_sound_light_bg);
        icon.setImageBitmap(img);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        LogUtils.d(TAG, "Froyo Sound Style onTouchEvent: " + mTouchState);
        // Touches are handled only while the base class touch state is 1; otherwise nothing is
        // consumed.
        if (mTouchState == 1) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            LogUtils.d(TAG, "Froyo Sound Action: " + action + ", [" + x + ","
                    + y + "], State: " + mState);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (mState == STATE_READY) {
                        // 检查是否打到声音滑块
                        if (isHit(R.id.froyo_sound_bg, event)) {
                            // Only a DOWN that hits the background is consumed, which is what lets
                            // the view system deliver the following MOVE and UP events here.
                            mState = STATE_TOUCHING;
                            mSlideStartX = x;
                            // Requires the parent to contain a FroyoSliderUnlockLayout with id
                            // froyo_unlock_root, or the cast or call fails. The unlock slider
                            // scrolls away while this one is dragged.
                            FroyoSliderUnlockLayout unlockLayout = (FroyoSliderUnlockLayout) ((View) getParent())
                                    .findViewById(R.id.froyo_unlock_root);
                            unlockLayout.startSlideOut();
                            consumed = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mState == STATE_TOUCHING) {
                        reset();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mState == STATE_TOUCHING) {
                        // Only leftward drags count. A finger 30 pixels left of its start gives
                        // diffX 30 and a scroll of mInitScrollX + 30, which moves the content
                        // left; rightward drags clamp to 0.
                        float diffX = mSlideStartX - x;
                        diffX = Math.max(0, diffX);
                        scrollTo((int) (mInitScrollX + diffX), mInitScrollY);
                        LogUtils.d(TAG, "Moving: DX: " + diffX + ", ScrollX: "
                                + getScrollX() + ", EffectScrollX: "
                                + mEffectScrollX + ", X: " + x + ", StartX: "
                                + mSlideStartX);
                        // Leaving STATE_TOUCHING here makes this fire once per drag. Later MOVE,
                        // UP and CANCEL events are ignored until onDraw finishes the animation.
                        if (getScrollX() >= mEffectScrollX) {
                            mState = STATE_SWITCHING_SOUND;
                            sliderOutAni();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (mState == STATE_TOUCHING) {
                        reset();
                    }
                    break;
            }
        }
        return consumed;
    }

    private void sliderOutAni() {
        // Swaps in the highlighted background and toggles the ringer; invalidate then starts the
        // onDraw loop that scrolls the slider out.
        findViewById(R.id.froyo_sound_light_bg).setVisibility(View.VISIBLE);
        findViewById(R.id.froyo_sound_bg).setVisibility(View.GONE);
        switchSound();
        invalidate();
    }

    /**
     * Restores the resting scroll, fades in the background and whichever icon is visible, and then
     * accepts touches again. The same Animation object is started on each view.
     */
    public void fadeIn() {
        scrollTo(mInitScrollX, mInitScrollY);
        View soundOn = findViewById(R.id.froyo_sound_on);
        View soundOff = findViewById(R.id.froyo_sound_off);
        View bg = findViewById(R.id.froyo_sound_bg);
        bg.startAnimation(fadeInAni);
        if (soundOn.getVisibility() == View.VISIBLE) {
            soundOn.startAnimation(fadeInAni);
        }
        if (soundOff.getVisibility() == View.VISIBLE) {
            soundOff.startAnimation(fadeInAni);
        }
        LogUtils.d(TAG, "Froyo Sound fadeIn: "
                + findViewById(R.id.froyo_sound_on).getVisibility() + ", "
                + findViewById(R.id.froyo_sound_off).getVisibility());
        mState = STATE_READY;
    }

    private void switchSound() {
        AudioManager audioManager = (AudioManager) getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int mode = audioManager.getRingerMode();
            long startTime = System.currentTimeMillis();
            // From normal, the target mode comes from the silent_mode preference: "00" selects
            // silent, and any other value or a missing one (default "01") selects vibrate. Every
            // other ringer mode goes back to normal.
            if (mode == AudioManager.RINGER_MODE_NORMAL) {
                String slientMode = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("silent_mode", "01");
                if("00".equals(slientMode)){
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }else{
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
                LogUtils.d(TAG, "Normal -> Vibrate: "
                        + (System.currentTimeMillis() - startTime));
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                LogUtils.d(TAG, "Vibrate -> Normal: "
                        + (System.currentTimeMillis() - startTime));
            }
            Vibrator vibrator = (Vibrator) getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            // A 100 ms buzz confirms the switch, whichever way it went.
            vibrator.vibrate(100);
        }
    }

    /**
     * Returns this slider to rest and fades the unlock slider back in. It is called when a drag
     * ends short of the threshold or when the switch animation completes.
     */
    public void reset() {
        scrollTo(mInitScrollX, mInitScrollY);
        FroyoSliderUnlockLayout unlockLayout = (FroyoSliderUnlockLayout) ((View) getParent())
                .findViewById(R.id.froyo_unlock_root);
        unlockLayout.fadeIn();
        mState = STATE_READY;
    }

    @Override
    protected void onSoundOff() {
        // The visible icon shows the current ringer state, and the hint is set to the string
        // resource named for the opposite state.
        findViewById(R.id.froyo_sound_on).setVisibility(View.GONE);
        findViewById(R.id.froyo_sound_off).setVisibility(View.VISIBLE);
        LogUtils.d(TAG, "Froyo Sound Off: "
                + findViewById(R.id.froyo_sound_on).getVisibility() + ", "
                + findViewById(R.id.froyo_sound_off).getVisibility());
        TextView hint = (TextView) findViewById(R.id.froyo_sound_on_hint);
        hint.setText(R.string.froyo_sound_on_hint);
    }

    @Override
    protected void onSoundOn() {
        findViewById(R.id.froyo_sound_on).setVisibility(View.VISIBLE);
        findViewById(R.id.froyo_sound_off).setVisibility(View.GONE);
        LogUtils.d(TAG, "Froyo Sound On: "
                + findViewById(R.id.froyo_sound_on).getVisibility() + ", "
                + findViewById(R.id.froyo_sound_off).getVisibility());
        TextView hint = (TextView) findViewById(R.id.froyo_sound_on_hint);
        hint.setText(R.string.froyo_sound_off_hint);
    }

    /**
     * Called by the unlock slider when its drag starts. onDraw then moves this content off to the
     * right, and touches are ignored until the state is back to STATE_READY.
     */
    public void startSlideOut() {
        mState = STATE_SLIDE_RIGHT_OUT;
        invalidate();
    }

    @Override
    public boolean onClick(MotionEvent event) {
        return false;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected void onSave() {
    }

    @Override
    public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX,
                          float distanceY, int moveCount) {
        return false;
    }

    @Override
    public void onMove(int distanceX, int distanceY) {

    }

    @Override
    protected void onRecycle() {
        // Drops the shared fade animation so that this view no longer holds it.
        fadeInAni = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = 0;
        // Each frame adds 60 to the scroll and invalidates again, so the content slides left. With
        // width 480 and scroll starting at 0, frames reach 60 through 420, and the eighth computes
        // 480. That frame restores the normal background and calls fadeIn and then reset, which
        // sets STATE_READY, so later frames do nothing.
        if (mState == STATE_SWITCHING_SOUND) {
            x = getScrollX() + 60;
            if (x >= getWidth()) {
                findViewById(R.id.froyo_sound_light_bg).setVisibility(View.GONE);
                findViewById(R.id.froyo_sound_bg).setVisibility(View.VISIBLE);
                fadeIn();
                reset();
            } else {
                scrollTo(x, mInitScrollY);
            }
            invalidate();
        } else if (mState == STATE_SLIDE_RIGHT_OUT) {
            // Moves the content right by 50 pixels a frame. With width 480 from scroll 0, the
            // eleventh frame computes -550, at or below -530, so it stops at -500 in STATE_READY,
            // off screen until fadeIn or reset scrolls it back.
            x = getScrollX() - 50;
            if (x <= -getWidth() - 50) {
                mState = STATE_READY;
            } else {
                scrollTo(x, mInitScrollY);
                invalidate();
            }
        }
    }
}
