package com.quarelia;

import java.awt.Cursor;
import java.awt.Point;

public class ComponentKind
{
    private Object layoutSettings;
    private Object selectionModel;
    private PageSetup settings;
    private Object status;
    private boolean editable;
    private int caretPosition;
    private Cursor cursor;
    private int updateDpiCount;
    private int viewToModel;

    public Object getLayoutSettings()
    {
        return layoutSettings;
    }

    public Object getSelectionModel()
    {
        return selectionModel;
    }

    public PageSetup getSettings()
    {
        return settings;
    }

    public Object getStatus()
    {
        return status;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setCaretPosition(int value)
    {
        this.caretPosition = value;
    }

    public void setCursor(Cursor cursor)
    {
        this.cursor = cursor;
    }

    public void updateDpi()
    {
        updateDpiCount++;
    }

    public int viewToModel(Point point)
    {
        return viewToModel;
    }
}
