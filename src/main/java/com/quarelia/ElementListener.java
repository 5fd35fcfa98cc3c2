package com.quarelia;

import java.util.EventListener;

/**
 * Listens for changes of position or size of an element.
 */
public interface ElementListener extends EventListener
{
    void onChange(ElementEvent event);
}
