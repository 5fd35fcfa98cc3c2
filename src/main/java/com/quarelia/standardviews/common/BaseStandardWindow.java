package com.quarelia.standardviews.common;

import com.quarelia.pub.MinorWindow;
import com.quarelia.AbstractBindingRegistry;
import com.quarelia.ChangeEvent2;
import com.quarelia.ViewKey;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.ViewTypes;
import com.quarelia.standardviews.StandardViewsPanel;

import java.awt.Color;
import java.awt.Component;

public abstract class BaseStandardWindow
extends BaseStandardView {
    private static boolean headless;

    private final WindowCanvas canvas = new WindowCanvas();

    public WindowCanvas getCanvas() {
        return canvas;
    }

    /** The window's background, which items whose fill matches it are outlined against. */
    public final BackgroundStyle backgroundStyle = new BackgroundStyle();

    /**
     * The background of the window as a style: tells whether a colour is the background's.
     */
    public final class BackgroundStyle {

        public boolean matches(Color color) {
            return color != null && color.equals(getBackground());
        }
    }

    @Override
    public void attach(ViewKey context, DataTable2 options, AbstractBindingRegistry target, Component component, boolean flag) {
        super.attach(context, options, target, component, flag);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        canvas.setWindow(this);
        StandardViewRegistry.applyValue(ViewTypes.DEFAULT, this.getModel(), this.getLayoutInfo());
    }

    /**
     * The document that the window edits: the data context it is attached to.
     */
    public DataTable2 getDocument() {
        return getModel();
    }

    /**
     * The session whose updates the window's changes are made in: its data context.
     */
    public DataTable2 getSession() {
        return getModel();
    }

    public DataTable2 getTable() {
        return getModel();
    }

    /** The project the window's views and dialogs belong to: its data context. */
    public DataTable2 getProject() {
        return getModel();
    }

    /**
     * The node that holds the window's own properties: its view key.
     */
    public Key2 getViewProperties() {
        return getLayoutInfo();
    }

    public Key2 getViewState() {
        return getLayoutInfo();
    }

    public Key2 getViewKey() {
        return getLayoutInfo();
    }

    /**
     * The window's editor: the panel of its actions and dialogs.
     */
    public StandardViewsPanel getEditor() {
        return (StandardViewsPanel)getLayout2();
    }

    @Override
    public AbstractStandardView getController2() {
        return (AbstractStandardView)super.getController2();
    }

    @Override
    public LayoutMode getLayoutMode() {
        return (LayoutMode)super.getLayoutMode();
    }

    /**
     * The placement of the window's connectors: the side of their from items that they leave from (its settings).
     */
    public LayoutMode getPlacement() {
        return getSettings();
    }

    @Override
    public ToolbarActions getLayout2() {
        return (ToolbarActions)super.getLayout2();
    }

    @Override
    public void handle(ChangeEvent2 change) {
        super.handle(change);
        if (this.getLayoutMode().minorWindowState.isChangedBy(change) || this.getLayoutMode().minorWindowTitle.isChangedBy(change) || this.getLayoutMode().minorWindowBounds.isChangedBy(change) || this.getLayoutMode().minorWindowShown.isChangedBy(change)) {
            MinorWindow.update(this, true);
        }
    }

    public static void setHeadless(boolean bl) {
        headless = bl;
    }

    public static boolean isHeadless() {
        return headless;
    }

    public static boolean isInteractive() {
        if (BaseStandardWindow.isHeadless()) return false;
        return true;
    }

    static {
        if (!BaseStandardWindow.isHeadless()) {
            BaseStandardWindow.setHeadless(true);
        }
    }
}
