package com.quarelia;

import com.quarelia.ActionTarget2;
import java.util.ArrayList;
import java.util.List;

public class ActiveSession
{
    private List<Object> listenerList = new ArrayList<>();
    private Object applyResult;
    private boolean redo;
    private boolean undo;
    private int cancelCount;
    private Object discard;
    private int currentIndex;
    private Object exclusionHistory;
    private static String id;
    private PanelAction getItem;
    private int itemCount;
    private Object primaryView;
    private static String sessionKey;
    private ActionTarget2 actionTarget2;
    private ItemPanel itemPanel;

    public ActiveSession(ActionTarget2 actionTarget2, ItemPanel itemPanel)
    {
        this.actionTarget2 = actionTarget2;
        this.itemPanel = itemPanel;
    }

    public void addListener(Object value)
    {
        listenerList.add(value);
    }

    public Object apply()
    {
        return applyResult;
    }

    public boolean canRedo()
    {
        return redo;
    }

    public boolean canUndo()
    {
        return undo;
    }

    public void cancel()
    {
        cancelCount++;
    }

    public Object discard()
    {
        return discard;
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public Object getExclusionHistory()
    {
        return exclusionHistory;
    }

    public static String getId()
    {
        return id;
    }

    /** Makes the given entry of the session's history the current one (see {@link #getCurrentIndex()}). */
    public void invoke(PanelAction action)
    {
        for (int i = 0; i < getItemCount(); i++)
        {
            if (getItem(i) == action)
            {
                currentIndex = i;
                return;
            }
        }
    }

    public PanelAction getItem(int value)
    {
        return getItem;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    public Object getPrimaryView()
    {
        return primaryView;
    }

    public static String getSessionKey()
    {
        return sessionKey;
    }

    public Object redo()
    {
        return null;
    }

    public void removeListener(Object value)
    {
        listenerList.remove(value);
    }

    public Object undo()
    {
        return null;
    }
}
