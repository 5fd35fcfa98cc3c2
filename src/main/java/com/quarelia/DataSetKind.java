package com.quarelia;

/**
 * The kinds of the data set source action (several sources, a field list), handed out by the action and by its
 * panel.
 */
public class DataSetKind extends AbstractTreeSpec<DataSetKind, DataSetSourceAction, FieldListSourcePanel>
{
    public static final DataSetKind MULTI_SOURCE = new DataSetKind();
    public static final DataSetKind FIELD_LIST = new DataSetKind();

    private DataSetKind()
    {
    }
}
