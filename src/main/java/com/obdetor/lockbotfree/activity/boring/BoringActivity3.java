/*
 * This chain step forwards to BoringActivity4 through the base class's onCreate.
 */
package com.obdetor.lockbotfree.activity.boring;

public class BoringActivity3  extends BaseBoringActivity
{
    public BoringActivity3()
    {
        super();
        mNext = BoringActivity4.class;
    }
}
