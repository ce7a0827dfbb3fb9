/*
 * This chain step forwards to BoringActivity5 through the base class's onCreate.
 */
package com.obdetor.lockbotfree.activity.boring;

public class BoringActivity4  extends BaseBoringActivity
{
    public BoringActivity4()
    {
        super();
        mNext = BoringActivity5.class;
    }
}
