package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.ItemController;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class ControlBase<T>
{
    public Object itemContainer;
    private boolean acceptsItem;
    private List<TextLabelDisplay> headerButtonList = new ArrayList<>();
    private List<JComponent> itemList = new ArrayList<>();
    private JPopupMenu attachPopupJPopupMenu;
    private JComponent attachPopupJComponent;
    private int clearItemsCount;
    private String describe;
    private DataTable2 context;
    private JComponent getItemComponent;
    private int itemComponentCount;
    private String getItemText;
    private ItemController model;
    private Key2 session;
    private boolean popupContent;
    private boolean backward;
    private boolean caseSensitive;
    private boolean isRowHidden;
    private boolean isVisibleItem;
    private boolean wholeWord;
    private boolean layoutItemsFlag;
    private int onContentsChangedCount;
    private List<String> orderForDisplay = new ArrayList<>();
    private int refreshCount;
    private boolean refreshViewFlag;
    private boolean wrap;
    private Object sortNames;
    private int unsupportedEnableCount;
    private boolean updateViewFlag;

    protected boolean acceptsItem(JComponent jComponent)
    {
        return acceptsItem;
    }

    public void addHeaderButton(TextLabelDisplay textLabelDisplay)
    {
        headerButtonList.add(textLabelDisplay);
    }

    public void addItem(JComponent jComponent)
    {
        itemList.add(jComponent);
    }

    public void addItem(PlainLabel plainLabel)
    {
        itemList.add(plainLabel);
    }

    public void attachPopup(JPopupMenu jPopupMenu, JComponent jComponent)
    {
        this.attachPopupJPopupMenu = jPopupMenu;
        this.attachPopupJComponent = jComponent;
    }

    public void clearItems()
    {
        clearItemsCount++;
    }

    public String describe(Object value)
    {
        return describe;
    }

    public DataTable2 getContext()
    {
        return context;
    }

    public JComponent getItemComponent(int value)
    {
        return getItemComponent;
    }

    public int getItemComponentCount()
    {
        return itemComponentCount;
    }

    protected String getItemText(JComponent jComponent)
    {
        return getItemText;
    }

    public ItemController getModel()
    {
        return model;
    }

    public Key2 getSession()
    {
        return session;
    }

    protected boolean hasPopupContent()
    {
        return popupContent;
    }

    public boolean isBackward()
    {
        return backward;
    }

    public boolean isCaseSensitive()
    {
        return caseSensitive;
    }

    protected boolean isRowHidden(JComponent jComponent)
    {
        return headerButtonList.contains(jComponent);
    }

    protected boolean isVisibleItem(JComponent jComponent)
    {
        return headerButtonList.contains(jComponent);
    }

    public boolean isWholeWord()
    {
        return wholeWord;
    }

    protected void layoutItems(boolean flag)
    {
        this.layoutItemsFlag = flag;
    }

    protected void onContentsChanged()
    {
        onContentsChangedCount++;
    }

    public List<String> orderForDisplay(List list)
    {
        return orderForDisplay;
    }

    public void refresh()
    {
        refreshCount++;
    }

    public void refreshView(boolean flag)
    {
        this.refreshViewFlag = flag;
    }

    public void setWrap(boolean flag)
    {
        this.wrap = flag;
    }

    public boolean isWrap()
    {
        return wrap;
    }

    public Object sortNames(ArrayList arrayList)
    {
        return sortNames;
    }

    protected void unsupportedEnable()
    {
        unsupportedEnableCount++;
    }

    public void updateView(boolean flag)
    {
        this.updateViewFlag = flag;
    }
}
