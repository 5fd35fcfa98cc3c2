package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.AppResources;
import com.quarelia.util.res.ResourceLoader2;

/** Opens the product's home page (AboutDialog's website link), as a LinkButton opens its target. */
class HomeLinkListener implements ActionListener {

    final ClosableFrame frame;

    HomeLinkListener(final ClosableFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        final String url = AppResources.getHomeUrl();
        if (url == null)
            return;
        DialogHelper.showMessage(this.frame, ResourceLoader2.load(url));
    }
}
