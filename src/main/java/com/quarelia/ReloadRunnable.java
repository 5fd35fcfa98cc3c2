/*
 * When run, calls validateText on the owner's own owner, so that check can go wherever a Runnable
 * is accepted.
 */
package com.quarelia;

class ReloadRunnable implements Runnable
{
    final DocumentChangeListener4 owner;



    ReloadRunnable(DocumentChangeListener4 owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.owner.validateText();
    }
}
