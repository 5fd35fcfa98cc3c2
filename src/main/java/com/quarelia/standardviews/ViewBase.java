package com.quarelia.standardviews;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.DataTable2;
import com.quarelia.Handler;
import com.quarelia.LayoutInfo;
import com.quarelia.PageContext;
import com.quarelia.PanelOwner;
import com.quarelia.ViewKey;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.CountProvider;
import com.quarelia.pub.SessionView;

public abstract class ViewBase extends PanelOwner implements SessionView, CountProvider, Handler {

    /** The title of the view, shown at the left of its toolbar while it is enabled. */
    private JLabel titleLabel;

    private boolean titleEnabled;

    private LayoutInfo layoutInfo;

    /** The bar above the view's content: its title and toolbar (SidebarSplitPanel borders it). */
    public final JComponent header = toolbarPanel;

    /** The size of the toolbar's text; 0 until the view sets one. */
    private float fontSize;

    public abstract void setRotating(boolean flag);
    
    public abstract void setPosition(DataTable2 source, int position);

    /** Attaches the view to the page of a table, with the registry that holds it. */
    public abstract void attach(PageContext pageContext, DataTable2 model, AbstractBindingRegistry bindingRegistry, Component container, boolean obtainFocus);

    /**
     * Attaches the view (SessionView) under the given layout key: the view is attached to a page of its own, and
     * keeps the key as its layout.
     */
    public void attach(ViewKey layout, DataTable2 model, AbstractBindingRegistry caller, Component awtParent, boolean isProbe) {
        this.layoutInfo = layout;
        attach(new PageContext(), model, caller, awtParent, isProbe);
    }

    /** The layout key that the view was attached under. */
    public LayoutInfo getLayoutInfo() {
        return this.layoutInfo;
    }

    /** The page that the view is attached to. */
    public abstract PageContext getPageContext();

    /** The options of the view's page. */
    public abstract Catalog2 getCatalog();

    /** The registry that the view was attached with. */
    public abstract AbstractBindingRegistry getPageHost();

    /** Whether the view stands in a window of its own. */
    public abstract boolean isFloating();

    /** The options of the view (SessionView): those of its page. */
    public Catalog2 getOptions() {
        return getCatalog();
    }

    /** The registry that the view was attached with (SessionView): its page host. */
    public AbstractBindingRegistry getController() {
        return getPageHost();
    }

    /** Shows a component as the view's content, in place of the one before; null leaves it empty. */
    protected void setContent(JComponent component) {
        addComponent(component);
    }

    /** Adds a component at the end of the view's toolbar, and shows the toolbar. */
    protected void addToolbarComponent(JComponent component) {
        if (component == null)
            return;
        if (this.fontSize > 0)
            component.setFont(component.getFont().deriveFont(this.fontSize));
        this.toolbarArea.add(component);
        refreshLayout(false);
    }

    /** Takes all components off the view's toolbar. */
    protected void clearToolbar() {
        reset();
        refreshLayout(false);
    }

    public void setTitle(String title) {
        titleLabel().setText(title);
        refreshLayout(false);
    }

    public void setTitleEnabled(boolean enabled) {
        this.titleEnabled = enabled;
        refreshLayout(false);
    }

    /** Sets the size of the text of the view's title and toolbar. */
    public void setFontSize(float size) {
        this.fontSize = size;
        // updateUI calls this while the panel is still being built, before the toolbar exists
        if (this.toolbarArea == null || size <= 0)
            return;
        JLabel title = titleLabel();
        title.setFont(title.getFont().deriveFont(size));
        for (Component component : this.toolbarArea.getComponents()) {
            Font font = component.getFont();
            if (font != null)
                component.setFont(font.deriveFont(size));
        }
        revalidateToolbar();
    }

    /** Gives the title the view's font, after the view's font changed. */
    protected void fontUpdated() {
        Font font = getFont();
        if (font == null)
            return;
        titleLabel().setFont(this.fontSize > 0 ? font.deriveFont(this.fontSize) : font);
        revalidateToolbar();
    }

    /** Shows the toolbar (and the title in it) while it has something to show; now lays it out at once. */
    protected void refreshLayout(boolean now) {
        if (this.toolbarArea == null)
            return;
        JLabel title = titleLabel();
        boolean showTitle = this.titleEnabled && title.getText() != null && !title.getText().isEmpty();
        if (showTitle && title.getParent() != this.toolbarPanel) {
            this.toolbarPanel.add(title, BorderLayout.WEST);
        } else if (!showTitle && title.getParent() == this.toolbarPanel) {
            this.toolbarPanel.remove(title);
        }
        boolean showToolbar = showTitle || this.toolbarArea.getComponentCount() > 0;
        if (showToolbar && this.toolbarPanel.getParent() != this) {
            add(this.toolbarPanel, BorderLayout.NORTH);
        } else if (!showToolbar && this.toolbarPanel.getParent() == this) {
            remove(this.toolbarPanel);
        }
        if (now) {
            this.toolbarPanel.validate();
        } else {
            revalidateToolbar();
        }
    }

    /** Shows or hides the bar above the view's content ({@link #header}). */
    public void setHeaderVisible(boolean visible) {
        header.setVisible(visible);
        revalidate();
    }

    /** Shows or hides the line below the view's content (the line that tells that the view is busy). */
    public void setFooterVisible(boolean visible) {
        loading.setVisible(visible);
        revalidate();
    }

    /** Called when the view becomes the active one of its page, or stops being it. */
    protected void setActiveState(boolean active) {
        super.onSetActive(active);
        titleLabel().setEnabled(active);
    }

    @Override
    protected void onSetActive(boolean active) {
        setActiveState(active);
    }

    private JLabel titleLabel() {
        if (this.titleLabel == null)
            this.titleLabel = new JLabel();
        return this.titleLabel;
    }
    
}
