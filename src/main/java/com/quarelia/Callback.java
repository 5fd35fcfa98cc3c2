package com.quarelia;

/** Told of a change (the statistics panels: CategoryPanel, ItemListPanel). */
public interface Callback
{
    void accept(ChangeEvent event);
}
