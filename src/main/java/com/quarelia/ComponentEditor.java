package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ComponentEditor<T>
{
    protected final DeviceRef device;
    protected final ViewContext2 viewContext;
    protected final T component;
    protected final ReportContext report;
    public Object header;
    private JComponent attachComponentJComponent;
    private String attachComponentText;
    private JPopupMenu buildPopupMenu;
    private boolean commitValue;
    private JMenuItem createComponentItem;
    private JMenuItem createDeviceItem;
    private int preferredHeight;
    private ChangeEvent2 handleUpdateChangeEvent3;
    private int rebuildCount;
    private boolean active;
    private boolean supportsEditing;
    private int updateStateCount;

    public ComponentEditor(DeviceRef device, ViewContext2 viewContext, T component)
    {
        this.device = device;
        this.viewContext = viewContext;
        this.component = component;
        this.report = viewContext == null ? null : viewContext.reportContext;
    }

    public DeviceRef getDevice()
    {
        return device;
    }

    public T getData()
    {
        return component;
    }

    protected void attachComponent(JComponent jComponent, String text)
    {
        this.attachComponentJComponent = jComponent;
        this.attachComponentText = text;
    }

    protected JPopupMenu buildPopupMenu()
    {
        return buildPopupMenu;
    }

    public boolean commitValue(ChangeEvent2 changeEvent3, boolean flag, boolean flag2)
    {
        return commitValue;
    }

    public JMenuItem createComponentItem(ValueListener3 valueListener3)
    {
        return createComponentItem;
    }

    public JMenuItem createDeviceItem(ViewContext2 viewContext2, DeviceRef deviceRef)
    {
        return createDeviceItem;
    }

    public int getPreferredHeight()
    {
        return preferredHeight;
    }

    public void handleUpdate(ChangeEvent2 changeEvent3)
    {
        this.handleUpdateChangeEvent3 = changeEvent3;
    }

    public void rebuild()
    {
        rebuildCount++;
    }

    public void setActive(boolean flag)
    {
        this.active = flag;
    }

    public boolean supportsEditing()
    {
        return supportsEditing;
    }

    public void updateState()
    {
        updateStateCount++;
    }
}
