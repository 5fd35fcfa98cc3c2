/*
 * Runnable that calls Accessibility.install() each time it runs.
 */
package com.quarelia;

class ResetTask implements Runnable
{
    public void run()
    {
        Accessibility.install();
    }
}
