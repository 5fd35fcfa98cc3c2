package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.ArrayFactory;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.ModelLoader;
import com.quarelia.util.TaskNode;

import java.util.List;

public class ListDataLoader extends ModelLoader
<String, List, Object>
{

    private DataTable connection;

    public ListDataLoader(DataTable connection) {
        this.connection = connection;
    }

    @Override
    public List convertItems(List items) {
        return items;
    }

    @Override
    protected List compute(TaskNode monitor, String model)
    throws Exception
    {
        return ArrayFactory.createList((DataTable2)this.connection, model);
    }
}
