/*
 * Runnable that, when run on whatever thread or queue receives it, hands its stored ActionContext
 * to DataManagerApp.releaseDocument.
 */
package com.quarelia.datamodel;

import com.quarelia.pub.ActionContext;

class PublishRunnable implements Runnable {
    final ActionContext message;
    final DataManagerApp owner;

    PublishRunnable(DataManagerApp dataManagerApp, ActionContext actionContext) {
        this.owner = dataManagerApp;
        this.message = actionContext;
    }

    @Override
    public void run() {
        DataManagerApp.releaseDocument(this.message);
    }
}
