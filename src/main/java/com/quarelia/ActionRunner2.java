/*
 * A button whose refresh3 hands the detected proxy configuration to its HubPanel owner.
 */
package com.quarelia;

class ActionRunner2 extends WheelBlockingButton implements Refreshable3
{
    final HubPanel owner;

    ActionRunner2(HubPanel hubPanel, String label)
    {
        super(label);
        this.owner = hubPanel;
    }

    @Override
    public void refresh3() {
        owner.applyProxyConfig(ProxyConfig.getDetectedValue());
    }
}
