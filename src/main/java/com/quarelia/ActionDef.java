package com.quarelia;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * An action that a details view shows for its row (as a button or a link): its label and the field whose value in
 * the row names the resource (file, path or URL) that the action opens.
 */
public class ActionDef
{
    private final String label;
    private final String field;

    public ActionDef(String label, String field)
    {
        this.label = label;
        this.field = field;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * The resources that the action opens for the row: the one that the row's value in the action's field names;
     * none where the table has no such field or the value is empty.
     */
    public Resource[] getTargets(DataTable2 model, int row)
    {
        final int column = model == null ? -1 : model.getColumnIndex(field);
        if (column < 0) {
            return new Resource[0];
        }
        final String value = model.getCellText(column, row, true);
        final Resource target = value == null ? null : ResourceLoader2.load(value);
        return new Resource[] {target};
    }
}
