package com.quarelia;

public class PlainNode extends AbstractTask {

    public PlainNode(BlockEntry entry) {
        super(entry, now(), defaultItems());
    }

    @Override
    public Project getParent() {
        return null;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

}
