/*
 * Each activity in this chain shows nothing. On create, it starts LockActivity if the launch came
 * from recent history. Otherwise it starts the class held in mNext, passing on the "lock" and
 * "themeId" extras. It then logs the launch flags and the elapsed time, and finishes. Subclasses
 * set mNext in their constructors, so one launch hops through each class in turn until it reaches
 * a class whose mNext is null.
 */
package com.obdetor.lockbotfree.activity.boring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdetor.lockbotfree.activity.LockActivity;
import com.selrelin.common.utils.LogUtils;

public class BaseBoringActivity extends Activity
{
    protected static final String TAG = BaseBoringActivity.class.getSimpleName();
    /**
     * The constructor sets this before onCreate runs; null means no further activity is started.
     */
    protected Class<? extends Activity> mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        final int flag = intent.getFlags();
        final long s = System.currentTimeMillis();

        // This bit is set when the activity is relaunched from the recents list rather than
        // started by the previous step.
        if ((flag & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
        {
            // If from history, launch LockActivity
            Intent i = new Intent();
            i.setClass(this, LockActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else if (mNext != null)
        {
            Intent i = new Intent();
            i.setClass(this, mNext);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Missing extras default to lock = true and themeId = 0 at every hop.
            i.putExtra("lock", intent.getBooleanExtra("lock", true));
            i.putExtra("themeId", intent.getLongExtra("themeId", 0));
            startActivity(i);
        }

        final long e = System.currentTimeMillis();
        LogUtils.d(TAG, getClass().getSimpleName() + ": " + flag + ", cost: " + (e - s));
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LogUtils.d(TAG, getClass().getSimpleName() + ": Destroy");
    }
}
