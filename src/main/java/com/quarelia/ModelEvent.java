package com.quarelia;

public class ModelEvent extends BlockVisitor {

    public final DeviceRef model;

    public ModelEvent(ChangeEvent3 ce, DeviceRef model) {
        super(ce);
        this.model = model;
    }
}
