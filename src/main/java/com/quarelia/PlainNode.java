/*
 * Implements an AbstractTask built from a BlockEntry with the current time and default identities;
 * it reports no project, never blocks and is always local.
 */
package com.quarelia;

public class PlainNode extends AbstractTask {

    public PlainNode(BlockEntry entry) {
        super(entry, now(), defaultIdentities());
    }

    @Override
    public Project getProject() {
        return null;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

}
