/*
 * Handles change events for a full-screen window. A close event closes the window, a click on a
 * column other than the sort column re-sorts and pauses the window, and a data or schema change to
 * its project or theme resets the view.
 */
package com.quarelia;

public class ViewEventListener
implements ChangeEventHandler, StateListener
{
    final FullScreenWindow owner;

    ViewEventListener(FullScreenWindow owner)
    {
        this.owner = owner;
    }

    @Override
    public void handle(ChangeEvent2 evt)
    {
        // A close event ends handling here; none of the later checks run.
        if (evt.isCloseEvent())
        {
            owner.close(true);
            return;
        }

        if (evt.isColumnClick())
        {
            int clickedColumn = owner.context.getClickedColumn();
            // A negative column means no column was hit, and clicking the current sort column does
            // nothing.
            if (clickedColumn >= 0 && clickedColumn != owner.settings.getSortColumn())
            {
                if (owner.settings.sortBy(clickedColumn))
                {
                    owner.paused = true;
                    owner.updateContent(true);
                }
                
                // This runs only when sortBy returned false and the window was not yet paused, so
                // after a click on a new column, paused is always true.
                if (!owner.paused)
                {
                    owner.paused = true;
                    owner.controls.updateControlStates();
                }
            }
        }

        // A column click also falls through to this check.
        if (evt.affects(ChangeType.DATA_CHANGED, owner.project, owner.controls.theme) ||
            evt.affects(ChangeType.SCHEMA_CHANGED, owner.project, owner.controls.theme))
        {
            owner.resetView();
        }
    }
}
