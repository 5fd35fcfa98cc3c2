/*
 * Base menu item that acts as its own action listener and change handler. It binds itself to the
 * host's data table through a ModelBinder, then calls refresh once at construction and again on
 * each valid change event that matches either of the two ViewSettings keys. Subclasses supply
 * refresh and actionPerformed.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.DataTable2;
import com.quarelia.ModelBinder;
import com.quarelia.ViewSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

abstract class RefreshMenuItem extends JMenuItem implements ChangeHandler, ActionListener {

    RefreshMenuItem(CacheMenuBuilder cachemenubuilder, String s) {
        super(s);
        owner = cachemenubuilder;
        DataTable2 context = cachemenubuilder.host.getDataTable();
        new ModelBinder(this, context, true);
        addActionListener(this);
        // refresh runs here, before any subclass field initializers, so subclass overrides must
        // not rely on their own fields being set.
        refresh();
    }

    @Override
    public void handle(ChangeEvent2 changeevent) {
        if (!changeevent.isValid())
            return;
        if (changeevent.matches(ViewSettings.KEY_FIRST) || changeevent.matches(ViewSettings.KEY_SECOND))
            refresh();
    }

    protected abstract void refresh();

    @Override
    public abstract void actionPerformed(ActionEvent actionevent);

    final CacheMenuBuilder owner;
}
