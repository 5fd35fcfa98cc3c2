/*
 * On an action event, looks up the colour target for the session view, and dispatches the target's
 * selection through the shared registry only if the target accepts the view's model and key.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.SessionView;

class SessionActionListener implements ActionListener
{
    final SessionView view;

    SessionActionListener(SessionView view)
    {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        ColorTarget target = StandardViews3.findTarget(view);
        if (target.accept(view.getModel(), ViewHelper.getKey(view),true,false))
            StandardViews3.registry.dispatch(view, target.getSelection());
    }
}
