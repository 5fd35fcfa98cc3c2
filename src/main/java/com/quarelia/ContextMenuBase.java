package com.quarelia;

import com.quarelia.DataTable;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ContextMenuBase
{
    public OrderedName callback;
    public Object component;
    public Object context;
    public int index;
    public Object settings;
    public DataTable table;
    private List<JPopupMenu> menuItemsList = new ArrayList<>();
    private JMenuItem disableJMenuItem;
    private RichLabel disableRichLabel;
    private JMenuItem enableJMenuItem;
    private RichLabel enableRichLabel;
    private boolean isApplicable;
    private ItemEvent itemStateChangedItemEvent;
    private Object onActionValue;
    private JPopupMenu populateMenuJPopupMenu;
    private int refreshCount;
    private JMenuItem setEnabledTextJMenuItem;
    private String setEnabledTextText;
    private JMenu setMenuStateJMenu;
    private boolean setMenuStateFlag;
    private BooleanToggle setVisibleEnabledBooleanToggle;
    private boolean setVisibleEnabledFlag;
    private JMenuItem setVisibleEnabledJMenuItem;
    private boolean shouldRefresh;
    private MenuBinder menuBinder;
    private OrderedName orderedName;
    private boolean flag;

    public ContextMenuBase(MenuBinder menuBinder, OrderedName orderedName)
    {
        this.menuBinder = menuBinder;
        this.orderedName = orderedName;
    }

    public ContextMenuBase(MenuBinder menuBinder, OrderedName orderedName, boolean flag)
    {
        this.menuBinder = menuBinder;
        this.orderedName = orderedName;
        this.flag = flag;
    }

    protected void addMenuItems(JPopupMenu jPopupMenu)
    {
        menuItemsList.add(jPopupMenu);
    }

    public void disable(JMenuItem jMenuItem)
    {
        this.disableJMenuItem = jMenuItem;
    }

    public void disable(RichLabel richLabel)
    {
        this.disableRichLabel = richLabel;
    }

    public void enable(JMenuItem jMenuItem)
    {
        this.enableJMenuItem = jMenuItem;
    }

    public void enable(RichLabel richLabel)
    {
        this.enableRichLabel = richLabel;
    }

    protected boolean isApplicable(ChangeEvent2 changeEvent2)
    {
        return menuItemsList.contains(changeEvent2);
    }

    public void itemStateChanged(ItemEvent itemEvent)
    {
        this.itemStateChangedItemEvent = itemEvent;
    }

    protected void onAction(Object value)
    {
        this.onActionValue = value;
    }

    protected void populateMenu(JPopupMenu jPopupMenu)
    {
        this.populateMenuJPopupMenu = jPopupMenu;
    }

    protected void refresh()
    {
        refreshCount++;
    }

    public void setEnabledText(JMenuItem jMenuItem, String text)
    {
        this.setEnabledTextJMenuItem = jMenuItem;
        this.setEnabledTextText = text;
    }

    public void setMenuState(JMenu jMenu, boolean flag)
    {
        this.setMenuStateJMenu = jMenu;
        this.setMenuStateFlag = flag;
    }

    public void setVisibleEnabled(BooleanToggle booleanToggle, boolean flag)
    {
        this.setVisibleEnabledBooleanToggle = booleanToggle;
        this.setVisibleEnabledFlag = flag;
    }

    public void setVisibleEnabled(JMenuItem jMenuItem, boolean flag)
    {
        this.setVisibleEnabledJMenuItem = jMenuItem;
        this.setVisibleEnabledFlag = flag;
    }

    protected boolean shouldRefresh(ChangeEvent2 changeEvent2)
    {
        return menuItemsList.contains(changeEvent2);
    }
}
