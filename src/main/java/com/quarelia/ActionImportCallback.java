package com.quarelia;

import java.awt.EventQueue;
import java.util.List;

import com.quarelia.util.Task5;

public class ActionImportCallback extends Task5<Void, RuntimeException>
{
    private EditorContext editorContext;
    private List<EditorValue> list;

    public ActionImportCallback(EditorContext editorContext, List<EditorValue> list)
    {
        this.editorContext = editorContext;
        this.list = list;
    }

    /** Adds the imported actions to the editor, one row each, on the event thread (the task runs beside the dialog). */
    @Override
    public Void call()
    {
        EventQueue.invokeLater(() -> editorContext.addActions(list));
        return null;
    }
}
