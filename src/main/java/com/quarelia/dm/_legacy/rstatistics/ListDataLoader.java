package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.ArrayFactory;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DelegatingWorker2;
import com.quarelia.util.TaskNode;

import java.util.Collections;
import java.util.List;

public class ListDataLoader extends DelegatingWorker2
<String, List, Object>
{

    private DataTable connection;

    public ListDataLoader(DataTable connection) {
        this.connection = connection;
    }

    /** Loads the values of the column of this title, as setInput. */
    public void setSelected(String column) {
        setInput(column);
    }

    /** Selects the given value among the loaded values of the column (null: none). */
    public void setValueText(Object value) {
        setSelection(value == null ? Collections.emptyList() : Collections.singletonList(value));
    }

    @Override
    public List convertItems(Object items) {
        return (List) items;
    }

    @Override
    protected List loadItems(TaskNode monitor, String model)
    throws Exception
    {
        return ArrayFactory.createList((DataTable2)this.connection, model);
    }
}
