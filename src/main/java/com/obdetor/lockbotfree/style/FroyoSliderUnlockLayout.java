/*
 * Drives the lock-screen unlock slider: dragging its background right past a scroll threshold
 * sends MSG_UNLOCK to the base class handler. It mirrors FroyoSliderSoundLayout, which it finds
 * through the parent view. Starting a drag here makes that slider scroll away, and reset fades it
 * back in. setTheme decodes the three theme images off the UI thread with LoadImgTask and records
 * the resting scroll position. mState lets touches start only in STATE_READY, and onDraw animates
 * the slide-out after the sound slider calls startSlideOut.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;

public class FroyoSliderUnlockLayout extends BaseStyleLayout {
    private static final int STATE_READY = 0;
    private static final int STATE_TOUCHING = 1;
    private static final int STATE_UNLOCKING = 2;
    private static final int STATE_SLIDE_LEFT_OUT = 3;

    /**
     * Absolute scroll value at or below which the unlock fires. Dragging right lowers
     * getScrollX(), so with mInitScrollX at 100 a 48 pixel drag reaches it.
     */
    private int mEffectScrollX = 52;

    private float mSlideStartX = 0;
    private Animation fadeInAni = null;
    /**
     * Resting scroll position captured in setTheme. The y part is the negated theme slider top,
     * and every scrollTo here uses it.
     */
    private int mInitScrollX = 0;
    private int mInitScrollY = 0;
    private int mState = STATE_READY;

    /**
     * Decodes the three unlock images off the UI thread. Each publishProgress fills one of three
     * slots, and onProgressUpdate applies only the non-null slot to its ImageView on the UI
     * thread.
     */
    private class LoadImgTask extends AsyncTask<Void, Bitmap, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String filePath = null;
            int sampleSize;
            Bitmap img = null;
            sampleSize = SysUtils.dip2Px(getContext(), 64);
            filePath = mTheme.getSliderFlanUnlockBgPath();
            // All three images here are decoded with the 320 dp value, the unlock icon included,
            // while reloadUnlockPath uses 64 dp for the same icon.
            sampleSize = SysUtils.dip2Px(getContext(), 320);
            img = decodeImg(filePath, R.drawable.froyo_unlock_bg, sampleSize);
            publishProgress(img, null, null);

            filePath = mTheme.getSliderFlanUnlockPath();
            img = decodeImg(filePath, R.drawable.eclair_unlock, sampleSize);
            publishProgress(null, img, null);

            filePath = mTheme.getSliderFlanUnlockLightBgPath();
            img = decodeImg(filePath, R.drawable.froyo_unlock_light_bg,
                    sampleSize);
            publishProgress(null, null, img);
            return null;
        }

        @Override
        protected void onProgressUpdate(Bitmap... imgs) {
            if (imgs[0] != null) {
                ImageView icon = (ImageView) findViewById(R.id.froyo_unlock_bg);
                icon.setImageBitmap(imgs[0]);
            }
            if (imgs[1] != null) {
                ImageView icon = (ImageView) findViewById(R.id.froyo_unlock);
                icon.setImageBitmap(imgs[1]);
            }
            if (imgs[2] != null) {
                ImageView icon = (ImageView) findViewById(R.id.froyo_unlock_light_bg);
                icon.setImageBitmap(imgs[2]);
            }
        }

    }

    public FroyoSliderUnlockLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FroyoSliderUnlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FroyoSliderUnlockLayout(Context context) {
        super(context);
        init();
    }

    @Override
    protected void init() {
        super.init();
        setWillNotDraw(false);
        fadeInAni = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
    }

    @Override
    public void setTheme(ThemeVO theme) {
        super.setTheme(theme);
        StopWatchUtils sw = StopWatchUtils.init("Decode Froyo Unlock");
        sw.start("Load");
        // execute returns at once, so the stopwatch times only the task launch, not the decoding.
        new LoadImgTask().execute();
        sw.stopAndPrint(TAG);
        mInitScrollX = getScrollX();
        mInitScrollY = (int) -theme.getSliderBgTop();
    }

    /**
     * This method and the reload methods below decode on the calling thread and set the image
     * immediately.
     */
    public void reloadUnlockPath() {
        String filePath = mTheme.getSliderFlanUnlockPath();
        int sampleSize = SysUtils.dip2Px(getContext(), 64);
        Bitmap img = decodeImg(filePath, R.drawable.eclair_unlock, sampleSize);
        ImageView icon = (ImageView) findViewById(R.id.froyo_unlock);
        icon.setImageBitmap(img);
    }

    public void reloadUnlockBgPath() {
        String filePath = mTheme.getSliderFlanUnlockBgPath();
        int sampleSize = SysUtils.dip2Px(getContext(), 320);
        Bitmap img = decodeImg(filePath, R.drawable.froyo_unlock_bg, sampleSize);
        ImageView icon = (ImageView) findViewById(R.id.froyo_unlock_bg);
        icon.setImageBitmap(img);
    }

    public void reloadUnlockHighlightBgPath() {
        String filePath = mTheme.getSliderFlanUnlockLightBgPath();
        int sampleSize = SysUtils.dip2Px(getContext(), 320);
        Bitmap img = decodeImg(filePath, R.drawable.froyo_unlock_light_bg,
                sampleSize);
        ImageView icon = (ImageView) findViewById(R.id.froyo_unlock_light_bg);
        icon.setImageBitmap(img);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        LogUtils.d(TAG, "Froyo Unlock onTouchEvent: " + mTouchState);
        // Touches are handled only while the base class touch state is 1.
        if (mTouchState == 1) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            LogUtils.d(TAG, "Froyo Unlock Action: " + action + ", [" + x + ","
                    + y + "], State: " + mState);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (mState == STATE_READY) {
                        // 檢查是否打到鎖
                        if (isHit(R.id.froyo_unlock_bg, event)) {
                            // Only a DOWN that hits the background is consumed, so the later MOVE
                            // and UP events reach this view.
                            mState = STATE_TOUCHING;
                            mSlideStartX = x;
                            // Needs a FroyoSliderSoundLayout with id froyo_sound_root under the
                            // same parent; that slider slides away while this one is dragged.
                            FroyoSliderSoundLayout soundLayout = (FroyoSliderSoundLayout) ((View) getParent())
                                    .findViewById(R.id.froyo_sound_root);
                            soundLayout.startSlideOut();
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
                        // Only rightward drags count. A finger 30 pixels right of its start
                        // scrolls to mInitScrollX - 30, which moves the content right; leftward
                        // drags clamp to 0.
                        float diffX = x - mSlideStartX;
                        diffX = Math.max(0, diffX);
                        {
                            scrollTo((int) (mInitScrollX - diffX), mInitScrollY);
                            invalidate();
                            LogUtils.d(TAG, "Moving: DX: " + diffX
                                    + ", ScrollX: " + getScrollX()
                                    + ", EffectScrollX: " + mEffectScrollX
                                    + ", X: " + x + ", StartX: " + mSlideStartX);
                            // Fires once. UNLOCKING ignores later MOVE and UP events, so the
                            // slider is not reset; MSG_UNLOCK is sent to mHandler.
                            if (getScrollX() <= mEffectScrollX) {
                                mState = STATE_UNLOCKING;
                                findViewById(R.id.froyo_unlock_light_bg)
                                        .setVisibility(View.VISIBLE);
                                findViewById(R.id.froyo_unlock_bg)
                                        .setVisibility(View.GONE);
                                mHandler.sendMessage(Message.obtain(mHandler, LockActivity.MSG_UNLOCK));
                                LogUtils.d(TAG, "Unlock");
                            }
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

    /**
     * Brings this slider back to rest and fades in the sound slider, whose fadeIn also returns its
     * state to ready. It runs when a drag ends before the threshold.
     */
    public void reset() {
        scrollTo(mInitScrollX, mInitScrollY);
        FroyoSliderSoundLayout soundLayout = (FroyoSliderSoundLayout) ((View) getParent())
                .findViewById(R.id.froyo_sound_root);
        soundLayout.fadeIn();
        mState = STATE_READY;
    }

    /**
     * Called by the sound slider when its drag starts. Touches here are ignored until onDraw
     * returns the state to STATE_READY.
     */
    public void startSlideOut() {
        mState = STATE_SLIDE_LEFT_OUT;
        invalidate();
    }

    /**
     * Unlike the sound slider's fadeIn, this does not change mState. It only restores the resting
     * scroll and fades both views in with the shared animation.
     */
    public void fadeIn() {
        LogUtils.d(TAG, "FadeIn");
        scrollTo(mInitScrollX, mInitScrollY);
        View unlock = findViewById(R.id.froyo_unlock);
        View bg = findViewById(R.id.froyo_unlock_bg);
        bg.startAnimation(fadeInAni);
        unlock.startAnimation(fadeInAni);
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
    public void onMove(int distanceX, int distanceY) {}

    @Override
    protected void onRecycle() {
        // Drops the shared fade animation so that this view no longer holds it.
        fadeInAni = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = 0;
        // Scrolls the content left by 50 pixels a frame. With width 480 from scroll 0, the
        // eleventh frame computes 550, at least 530, so the loop stops in STATE_READY. The content
        // stays off screen until fadeIn or reset scrolls it back.
        if (mState == STATE_SLIDE_LEFT_OUT) {
            x = getScrollX() + 50;
            if (x >= getWidth() + 50) {
                mState = STATE_READY;
            } else {
                scrollTo(x, mInitScrollY);
                invalidate();
            }
        }
    }
}
