package com.quarelia;

public interface ContextAttachment
{
    void handleAdded(Context2 context2);
    void handleChanged(ChangeEvent2 changeEvent2);
    void handleRemoved(Context2 context2);
}
