/*
 * Base for an input mode's view model: it holds an input device and an enabled flag that starts
 * false, while subclasses supply sizes and a title. toSnapshot and getComponent each build a new
 * object around this model on every call. A static markers array is given one slot at class load
 * when none is set.
 */
package com.quarelia;

public abstract class ViewModelBase implements InputModeDescriptor {

    private final InputDevice model;

    private boolean enabled = false;

    protected ViewModelBase(InputDevice model) {
        this.model = model;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public InputDevice getModel() {
        return model;
    }

    public abstract int getPreferredWidth();

    public abstract int getPreferredHeight();

    public abstract int getMinimumWidth();

    public abstract int getMinimumHeight();

    /**
     * Each call returns a fresh snapshot built from this model's state at that moment.
     */
    public ViewModelSnapshot toSnapshot() {
        ViewModelSnapshot snapshot = new ViewModelSnapshot(this);
        return snapshot;
    }

    public abstract String getTitle();

    public ModeComponent getComponent() {
        return new ModeComponent(this);
    }

    private static int[] markers;
    static {
        if (getMarkers() == null) {
            setMarkers(new int[1]);
        }
    }
    public static void setMarkers(int[] markers) {
        ViewModelBase.markers = markers;
    }
    public static int[] getMarkers() {
        return markers;
    }
}
