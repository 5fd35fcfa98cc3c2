/*
 * On any action event, asks the host's dispatcher to dispatch for that same host with a null
 * second argument, ignoring the event.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DispatchActionListener implements ActionListener
{
    final StandardViewMenu holder;
    DispatchActionListener(StandardViewMenu holder)
    {
        this.holder = holder;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        holder.host.dispatcher.dispatch(holder.host, null);
    }
}
