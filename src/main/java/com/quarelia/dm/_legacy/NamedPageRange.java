package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class NamedPageRange extends TableRecord
{

    public short index;
    public short firstPage;
    public short lastPage;
    public TextLabel name;

    @Override
    public void apply(DataTable2 datatable2)
    {
    }
}
