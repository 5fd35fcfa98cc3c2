/*
 * Runnable that moves keyboard focus to the given panel's notes area when run.
 */
package com.quarelia;

class FocusNotesAreaTask implements Runnable
{
    FocusNotesAreaTask(PopupMenuPanel panel)
    {
        owner = panel;
    }

    @Override
    public void run()
    {
        owner.notesArea.requestFocus();
    }
    final PopupMenuPanel owner;
}
