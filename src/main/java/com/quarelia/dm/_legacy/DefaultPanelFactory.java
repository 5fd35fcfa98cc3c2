/*
 * Node factory whose load fetches a change set for a field value through XmlRequests.fetchAll,
 * records that field value as its source and wraps it in a ContextBinding; getFactory returns this
 * instance.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.ChangeSet;
import com.quarelia.ContextBinding;
import com.quarelia.Node3;

import java.awt.Component;

public class DefaultPanelFactory implements Node3 {
    @Override
    public ContextBinding load(com.quarelia.FieldValue fieldValue, com.quarelia.util.TaskNode taskNode, Component component, FormatSettings localeFormat) throws Exception {
        // The field value must be an AbstractFieldValue, or the cast throws before anything is
        // fetched.
        ChangeSet changeSet = XmlRequests.fetchAll(taskNode, 0.0f, 1.0f, null, ((AbstractFieldValue) fieldValue).createItem(), new com.quarelia.ConnectionSettings2(), localeFormat);
        changeSet.setSource(fieldValue);
        return new ContextBinding(changeSet);
    }

    @Override
    public Node3 getFactory() {
        return this;
    }
}
