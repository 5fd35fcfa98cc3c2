package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * An expandable search-form panel that edits one value of the view: the value's component is
 * its content, and it answers the view's change events.
 */
public abstract class ComponentEditor<T extends ValueListener3> extends ExpandablePanel<T>
{
    protected final ViewContext2 viewContext;
    protected final T component;
    protected final ReportContext report;
    /** The title of the panel. */
    public final StyledComponent header;

    public ComponentEditor(DeviceRef device, ViewContext2 viewContext, T component)
    {
        super(device, viewContext, component);
        this.viewContext = viewContext;
        this.component = component;
        this.report = dataSource;
        this.header = titleField;
    }

    public DeviceRef getDevice()
    {
        return getDescriptor();
    }

    /** An editor is collapsible when its value holds no selection. */
    @Override
    public boolean isCollapsible()
    {
        return component.isSelectable();
    }

    protected void attachComponent(JComponent jComponent, String text)
    {
        setContent(jComponent, text);
    }

    /** Adds a component to the panel's title strip. */
    protected void addSubEditor(JComponent subEditor)
    {
        setBodyComponent(subEditor);
    }

    @Override
    protected JPopupMenu createPopupMenu()
    {
        return buildPopupMenu();
    }

    protected JPopupMenu buildPopupMenu()
    {
        return null;
    }

    /** Moves the keyboard focus on to the next component (after a value is taken over going forward). */
    protected void focusNext()
    {
        java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }

    /** Keeps the keyboard focus on the editor's component (after a value is taken over in place). */
    protected void keepFocus()
    {
        if (component instanceof java.awt.Component)
            ((java.awt.Component) component).requestFocusInWindow();
        else
            requestFocusInWindow();
    }

    /** Takes the value over from the change; true when the caller should move on. */
    public boolean commitValue(ChangeEvent2 changeEvent3, boolean forward, boolean batch)
    {
        return false;
    }

    /** A menu item that turns the value's selection off. */
    public static JMenuItem createComponentItem(ValueListener3 valueListener3)
    {
        JMenuItem item = new WheelMenuItem();
        item.addActionListener(new ActionForwarder18(valueListener3));
        return item;
    }

    /** A menu item that selects the given device of the view. */
    public static JMenuItem createDeviceItem(ViewContext2 viewContext2, DeviceRef deviceRef)
    {
        JMenuItem item = new WheelMenuItem(deviceRef.displayName());
        item.addActionListener(new ItemActionListener(viewContext2, deviceRef));
        return item;
    }

    public int getPreferredHeight()
    {
        return getPreferredSize().height;
    }

    public void handleUpdate(ChangeEvent2 changeEvent3)
    {
    }

    public void rebuild()
    {
    }

    public void setActive(boolean flag)
    {
        setExpandedState(flag);
    }

    public boolean supportsEditing()
    {
        return false;
    }

    public void updateState()
    {
        refreshTitle();
    }
}
