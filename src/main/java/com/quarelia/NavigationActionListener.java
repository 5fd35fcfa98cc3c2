/*
 * Handles an action by updating the controller's shared navigation state under its lock, then
 * loading the requested URL once the lock is released. A pending load cuts the handling short.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigationActionListener implements ActionListener {

    final AbstractBrowser controller;

    NavigationActionListener(AbstractBrowser controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Headless mode is read once, before locking, and decides the branch taken after the load.
        final boolean headlessNavigation = AbstractBrowser.isHeadless();
        controller.navigationState.lock
            .lock();
        try {
            if (controller.isSent()) {
                // For a sent controller, the navigation is marked as in progress and programmatic.
                controller.navigationState.primaryNavigationState =
                    NavigationState.NAVIGATING;
                controller.navigationState.programmaticNavigation
                    .set(true);
            }
            if (controller.hasPendingLoad()) {
                // Returning here still runs the finally block, so the lock is released. No load or
                // restoreState happens on this call.
                return;
            }
        } finally {
            controller.navigationState.lock
                .unlock();
        }

        // Loading runs after the state lock has been released
        if (controller.requestedPostData != null) {
            controller.requestLoadDeprecated(controller.requestedUrl,
                                             controller.requestedPostData);
            // With post data, showUrl follows the load only in headless mode; without post data it
            // always runs.
            if (headlessNavigation) {
                controller.showUrl(controller.requestedUrl);
            }
        } else {
            controller.showUrl(controller.requestedUrl);
        }
        // The state is restored after either branch.
        controller.restoreState();
    }
}
