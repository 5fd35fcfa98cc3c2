package com.quarelia;

/** A panel that works on one model, which its owner hands it. */
public class ModelPanel {

    Object model;

    /** The model that the panel works on, or null before one is set. */
    public static Object getModel(ModelPanel panel) {
        return panel.model;
    }

    public void setModel(Object model) {
        this.model = model;
    }
}
