package com.quarelia;

/**
 * The field check list of a {@link PublisherFieldEditor}: the editor's {@link ParentRefreshPanel} under the name the
 * editor builds it by.
 */
class FieldCheckBoxList extends ParentRefreshPanel
{
    FieldCheckBoxList(PublisherFieldEditor parent, DataTable2 repository)
    {
        super(parent, repository);
    }
}
