/*
 * Submits a ConfigFileReader built from the stored Resource to the context's dispatcher, but only
 * while the ActionContext is active.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.res.Resource;

class SubmitAction extends BaseAction {
    final MenuBuilder owner;
    final ActionContext item;
    final Resource resource;

    SubmitAction(final MenuBuilder owner, final String key, final String desc, final ActionContext item, final Resource resource) {
        super(key, desc);
        this.owner = owner;
        this.item = item;
        this.resource = resource;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        // With an inactive context nothing is submitted; each firing on an active one builds a new
        // reader.
        if (!item.isActive()) {
            return;
        }
        item.dispatcher.submit(new ConfigFileReader(resource));
    }
}
