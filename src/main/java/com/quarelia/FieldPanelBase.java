package com.quarelia;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.util.Messages;

/**
 * The base of the search form's field panels (the panel of a variable, {@link ValueFieldPanel}): an
 * {@link ExpandablePanel} with a button of its own in its title strip, and the view, style and size menus
 * of its popup menu, over the panel's own settings and those of the form ({@link ViewContext2}).
 */
public abstract class FieldPanelBase<QD extends ValueListener3> extends ExpandablePanel<QD> {

    /** Whether the panel's own button shows in the title strip instead of the reset handle. */
    protected boolean showToggle;

    protected FieldPanelBase(ViewContext2 context, DeviceRef descriptor, QD data, boolean showToggle) {
        super(descriptor, context, data);
        this.showToggle = showToggle;
    }

    /** Puts the button into the panel's title strip; a second call leaves it there once. */
    protected void installButton(FontAwareButton button) {
        removeBodyComponent(button);
        setBodyComponent(button);
        headerPanel.revalidate();
    }

    /** A field panel is collapsible while its field is hidden (holds no value of its own). */
    @Override
    public boolean isCollapsible() {
        return isFieldHidden();
    }

    /** Whether the panel's value holds no selection (as {@link ComponentEditor} reads its value). */
    public boolean isFieldHidden() {
        return data == null || data.isSelectable();
    }

    /** A reset of the panel's state asks first, as {@link #checkConfirmed()} says. */
    @Override
    public boolean checkPermission() {
        return checkConfirmed();
    }

    /** Whether the panel's value may be reset; the base makes the access check of its data. */
    public boolean checkConfirmed() {
        return data == null || checkAccess(this, data, context);
    }

    /** Whether the panel's value can be edited: while the panel is not locked. */
    public boolean canEdit() {
        return !isLocked();
    }

    /** Whether the panel has anything to show: its data. */
    public boolean hasItems() {
        return data != null;
    }

    /** The panel's own button for its title strip; the base's is the reset handle. */
    protected FontAwareButton createButton() {
        return trailingHandle;
    }

    /** The panel closes: its animation stops. */
    public void onClose() {
        stopAnimation();
    }

    /** Makes the panel's content read-only (disabled) or editable again. */
    public void setReadOnly(boolean readOnly) {
        contentPanel.setEnabled(!readOnly);
    }

    /** The position of the panel's selected entry; a panel without a list of entries has none (-1). */
    public int getSelectedIndex() {
        return -1;
    }

    /** Adds the panel's options item to its popup menu, enabled where the panel can be edited. */
    protected void addMenuItemTo(JPopupMenu menu) {
        menu.add(createOptionsItem(canEdit()));
    }

    @Override
    protected void applyAppearance() {
        super.applyAppearance();
        applyBorder();
    }

    /** The border of the panel's content, as the appearance's content border says. */
    protected void applyBorder() {
        JComponent content = getCurrentContent();
        if (content == null) {
            return;
        }
        if (hasContentBorder()) {
            content.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, getContentBorderColour()));
        } else {
            content.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
    }

    /** The view menu: the title bar of this panel and of all the panels of the form. */
    protected JMenuItem createViewMenu() {
        JMenu menu = new MenuBase(Messages.get("fieldPanel.view"));
        if (isPresent()) {
            menu.add(createPrimaryMenuItem());
        }
        JMenuItem showAll = new WheelMenuItem(Messages.get("fieldPanel.showAllTitleBars"));
        showAll.addActionListener(e -> context.setPresentAll(true));
        menu.add(showAll);
        JMenuItem hideAll = new WheelMenuItem(Messages.get("fieldPanel.hideAllTitleBars"));
        hideAll.addActionListener(e -> context.setPresentAll(false));
        menu.add(hideAll);
        return menu;
    }

    /** The style menu: whether the panel is frozen (its title and header drawn as frozen). */
    protected JMenuItem createStyleMenu() {
        JMenu menu = new MenuBase(Messages.get("fieldPanel.style"));
        menu.add(createToggleMenuItem(isHighlighted()));
        return menu;
    }

    /** The source menu: the item that puts the panel back to the state its source holds (a reset). */
    protected JMenuItem createSourceMenu() {
        JMenu menu = new MenuBase(Messages.get("fieldPanel.source"));
        menu.add(createActionMenuItem());
        return menu;
    }

    /** The size menu: the panel expanded (its content shown) or collapsed to its title. */
    protected JMenuItem createSizeMenu() {
        JMenu menu = new MenuBase(Messages.get("fieldPanel.size"));
        boolean expanded = isPersisted();
        JCheckBoxMenuItem expandedItem = new StyledCheckBoxMenuItem(Messages.get("fieldPanel.expanded"), expanded);
        expandedItem.addActionListener(e -> setExpandedSize(true));
        menu.add(expandedItem);
        JCheckBoxMenuItem collapsedItem = new StyledCheckBoxMenuItem(Messages.get("fieldPanel.collapsed"), !expanded);
        collapsedItem.addActionListener(e -> setExpandedSize(false));
        menu.add(collapsedItem);
        return menu;
    }

    private void setExpandedSize(boolean expanded) {
        markPersisted(expanded);
        setAnimated(true);
    }

    /** The item that opens the panel's details in the form, enabled where the panel can be edited. */
    protected JMenuItem createOptionsItem(boolean enabled) {
        JMenuItem item = createDetailMenuItem();
        item.setEnabled(enabled);
        return item;
    }
}
