/*
 * DataLoaderFactory that serves as its own factory. Its load returns a ContextBinding built from
 * an array that ArrayFactory makes from the format options. The action, receiver and parent
 * component are not read.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ArrayFactory;
import com.quarelia.ContextBinding;
import com.quarelia.DataLoaderFactory;
import com.quarelia.FieldValue;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

public class ReportPlugin implements DataLoaderFactory
{
    @Override
    public DataLoaderFactory getFactory() {
        return this;
    }
    
    @Override
    public ContextBinding load(final FieldValue action, final TaskNode receiver, final Component parentComponent, final FormatSettings options) throws Exception {
        final ContextBinding binding = new ContextBinding(ArrayFactory.create(options));
        if (Bean.getKeys() == null) {
            LegacyFlags.setFlags(new int[2]);
        }
        return binding;
    }
}
