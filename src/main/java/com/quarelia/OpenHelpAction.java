/*
 * Shows a message dialog whose text comes from ResourceLoader2, looked up with the product name
 * from AppResources as the key; the text is fetched again each time the action fires.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import com.quarelia.util.AppResources;
import com.quarelia.util.res.ResourceLoader2;

class OpenHelpAction extends BaseAction {
    final MenuBuilder owner;

    OpenHelpAction(final MenuBuilder owner, final String key, final String help) {
        super(key, help);
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        DialogHelper.showMessage(ResourceLoader2.get(AppResources.getProductName()));
    }
}
