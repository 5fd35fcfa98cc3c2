/*
 * Accepts every component it is offered and, as a side effect, sends its fixed key and value to
 * each component that implements RenameListener.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentFilter;
import com.quarelia.RenameListener;

import java.awt.Component;

/*package*/ class ComponentValueVisitor implements ComponentFilter
{
    final String key;
    final String value;
    final AbstractConfigPanel owner;

    ComponentValueVisitor(AbstractConfigPanel owner, String key, String value)
    {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean accepts(Component component)
    {
        if (component instanceof RenameListener)
        {
            ((RenameListener) component).onRename(key, value);
        }
        // This always returns true, so the filter rejects nothing, whether or not the component
        // received the rename call.
        return true;
    }

}
