package com.quarelia;

public class ModelEvent extends BlockVisitor {

    public final DeviceRef model;

    public ModelEvent(ChangeEvent2 ce, DeviceRef model) {
        super(ce);
        this.model = model;
    }

    /** Whether the change that the event carries changed data. */
    public boolean isDataChanged() {
        return context.isDataChanged();
    }
}
