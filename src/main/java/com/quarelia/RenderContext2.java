package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

import com.quarelia.util.InvalidValueException;
import com.quarelia.util.ValidationException;

/**
 * The OK action of the dialog that edits a value of a {@link ValueType}: the dialog closes only when the editor
 * builds a value whose name no other item of the query and no column of the table already takes.
 */
public class RenderContext2 extends BaseAction2
{
    private final ValueType type;
    private final NamedItemEditor editor;
    private final List<String> names;
    private final List columns;
    private final Component parent;

    public RenderContext2(ValueType type, String text, NamedItemEditor editor, List<String> names, List columns, Component parent)
    {
        super(text, Dialogs.defaultColor, true, true);
        this.type = type;
        this.editor = editor;
        this.names = names;
        this.columns = columns;
        this.parent = parent;
    }

    @Override
    public boolean perform(ActionEvent ev)
    {
        QueryItem value;
        try {
            value = editor.build();
        } catch (ValidationException | InvalidValueException e) {
            Dialogs.showError(parent, type.formatName(), e.getMessage());
            return false;
        }
        String name = value.name;
        if (name != null && (names.contains(name) || isColumnName(name))) {
            Dialogs.showError(parent, type.formatName(), "The name \"" + name + "\" is already used.");
            return false;
        }
        return true;
    }

    private boolean isColumnName(String name)
    {
        if (columns == null)
            return false;
        for (Object column : columns) {
            if (column instanceof AbstractNode && name.equals(((AbstractNode) column).getName()))
                return true;
        }
        return false;
    }
}
