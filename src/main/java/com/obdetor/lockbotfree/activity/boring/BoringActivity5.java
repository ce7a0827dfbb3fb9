/*
 * This chain step forwards to BoringActivity6 through the base class's onCreate.
 */
package com.obdetor.lockbotfree.activity.boring;

public class BoringActivity5  extends BaseBoringActivity
{
    public BoringActivity5()
    {
        super();
        mNext = BoringActivity6.class;
    }
}
