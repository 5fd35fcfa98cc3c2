package com.quarelia;

public interface ContextAttachment
{
    void handleAdded(DataTable2 context2);
    void handleChanged(ChangeEvent2 changeEvent2);
    void handleRemoved(DataTable2 context2);
}
