/*
 * Resolves names for expression evaluation, treating a subclass's "primary" names as bean values
 * and the rest as query bindings or defaults. buildIndex and resolveRef share a static counter
 * kept on AbstractContextBase. resolveRef raises it when no BeanState is current, and buildIndex
 * trims the index while it is zero.
 */
package com.quarelia;

import com.quarelia.bean.BeanState;
import java.util.Iterator;
import java.util.Set;

public abstract class AbstractBeanResolver extends AbstractContextBase
{
    protected AbstractBeanResolver(final DataTable2 table) {
        super(table);
    }

    public abstract Class findClass(final String name);

    @Override
    public abstract Object resolveValue(final String name, final TreeNode2 node) throws EvaluationException;

    public abstract QueryItem findBinding(final String name);

    public abstract Set getPrimaryNames();

    public abstract Set getSecondaryNames();

    /**
     * Primary names are added with a true flag and secondary names with false. If the shared
     * counter is zero, each loop stops after its first name, so the index holds at most one name
     * of each kind.
     */
    public NameFilter2 buildIndex() {
        final NameFilter2 index = AbstractEvaluator.createSink(false);
        final int counter = AbstractContextBase.getCounter();
        final Iterator iterator = this.getPrimaryNames().iterator();
        while (iterator.hasNext()) {
            index.addName((String) iterator.next(), true);
            if (counter == 0) {
                // Runs only when the counter is zero, right after the first primary name is added.
                BeanState.register(new String[3]);
                break;
            }
        }
        // The raw Set is cast to Set<String>, so any non-String element fails with a
        // ClassCastException here.
        for (final String name : (Set<String>) this.getSecondaryNames()) {
            index.addName(name, false);
            if (counter == 0) {
                break;
            }
        }
        return index;
    }

    @Override
    public BoundEntry resolveRef(final String name, final CalculatedField functionName, final TreeNode2 node) throws ResolutionException {
        int counter = AbstractContextBase.getCounter();
        // A name that is not primary gets a query binding first, then the default resolution when
        // findBinding gives null.
        if (!this.getPrimaryNames().contains(name)) {
            final QueryItem item = this.findBinding(name);
            if (item == null) {
                return this.resolveDefault(name, functionName, node);
            }
            return new QueryItemEntry(name, node, item);
        }
        // The DataType is derived from the Class that findClass reports for this primary name.
        final DataType converter = ValueTypes.typeOfClass(this.findClass(name));
        final ServiceValueBinding binding = new ServiceValueBinding(this, name, node, converter);
        // The counter goes up only when no BeanState is current, and it is stored back so that a
        // later buildIndex sees it.
        if (BeanState.current() == null) {
            counter++;
            AbstractContextBase.setCounter(counter);
        }
        return binding;
    }

    @Override
    protected Object evaluateNode(final BoundEntry entry, final TreeNode2 callStack) throws EvaluationException {
        // Service bindings give their value directly; every other entry kind goes through the base
        // evaluation.
        if (entry instanceof ServiceValueBinding) {
            return ((ServiceValueBinding)entry).getValue();
        }
        return super.evaluateNode(entry, callStack);
    }
}
