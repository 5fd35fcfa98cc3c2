package com.quarelia;

import java.awt.Cursor;
import java.awt.Point;

public class ComponentKind
{
    private Object layoutSettings;
    private Object selectionModel;
    private PageSetup settings;
    private final Status status = new Status();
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

    public Status getStatus()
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

    /** Whether the editor is attached to its document and shown, and the text it last showed. */
    public static class Status
    {
        private boolean attached;
        private boolean visible;
        private String lastText;

        public boolean isAttached()
        {
            return attached;
        }

        public void setAttached(boolean attached)
        {
            this.attached = attached;
        }

        public boolean isVisible()
        {
            return visible;
        }

        public void setVisible(boolean visible)
        {
            this.visible = visible;
        }

        public String getLastText()
        {
            return lastText;
        }

        public void setLastText(String lastText)
        {
            this.lastText = lastText;
        }

        /** Forgets the text last shown. */
        public void clear()
        {
            lastText = null;
        }
    }
}
