/*
 * This chain step forwards to BoringActivity2 through the base class's onCreate.
 */
package com.obdetor.lockbotfree.activity.boring;

public class BoringActivity1 extends BaseBoringActivity
{
    public BoringActivity1()
    {
        super();
        mNext = BoringActivity2.class;
    }
}
