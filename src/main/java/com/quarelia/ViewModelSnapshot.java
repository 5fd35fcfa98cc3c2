package com.quarelia;

/**
 * The sizes and title of a view model, taken at one moment.
 */
public final class ViewModelSnapshot {

    public final int preferredWidth;
    public final int preferredHeight;
    public final int minimumWidth;
    public final int minimumHeight;
    public final String title;

    public ViewModelSnapshot(ViewModelBase model) {
        this.preferredWidth = model.getPreferredWidth();
        this.preferredHeight = model.getPreferredHeight();
        this.minimumWidth = model.getMinimumWidth();
        this.minimumHeight = model.getMinimumHeight();
        this.title = model.getTitle();
    }
}
