/*
 * Wraps a call to the connector node's update so that it can run later as a Runnable.
 */
package com.quarelia.dm._legacy;

class UpdateRunnable implements Runnable {

    final ConnectorNode target;

    UpdateRunnable(final ConnectorNode connectorNode) {
        target = connectorNode;
    }

    public void run() {
        target.update();
    }
}
