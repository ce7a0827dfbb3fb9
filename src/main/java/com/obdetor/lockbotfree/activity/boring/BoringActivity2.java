/*
 * This chain step forwards to BoringActivity3 through the base class's onCreate.
 */
package com.obdetor.lockbotfree.activity.boring;

public class BoringActivity2  extends BaseBoringActivity
{
    public BoringActivity2()
    {
        super();
        mNext = BoringActivity3.class;
    }
}
