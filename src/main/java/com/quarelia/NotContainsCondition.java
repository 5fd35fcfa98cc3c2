/*
 * Negated contains filter. matchesValue delegates to a fresh ContainsCondition carrying this
 * filter's search flags and inverts its answer. createCondition wraps the contains pattern filter
 * in a NotFilter. After each match made outside a bean context, it also advances the counter held
 * by AbstractOperator.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class NotContainsCondition extends TextSearchFilterBase {
	
    public NotContainsCondition() {
    }
    
	@Override
	public AbstractOperator getComparator() {
		return CaseOperations.INSTANCE;
	}
	
	@Override
	public boolean matchesValue(final Object value, final Object compareTo) {
	    // A null value or search text makes ContainsCondition return false, so here it counts as
	    // not containing and yields true.
	    final ContainsCondition startFilter = new ContainsCondition();
	    startFilter.caseSensitive = caseSensitive;
	    startFilter.accentSensitive = accentSensitive;
	    // The counter is read before the inner match runs, so the value stored is that reading
	    // plus one, whatever the inner call does to it.
	    int counter = AbstractOperator.getCounter();
	    startFilter.searchMode = searchMode;
	    final boolean result = !startFilter.matchesValue(value, compareTo);
	    // Advance the shared operator counter when no bean context is active
	    if (Bean.getContext() == null) {
	        counter++;
	        AbstractOperator.setCounter(counter);
	    }
        return result;
    }
	
    @Override
	public SelectionTreeNode createCondition(final DataTable2 dataTable, final int columnIndex, final Object compareTo) {
        final String pattern = toSearchPattern(compareTo);
        // compareTo is cast to String here, so a non-String bound throws ClassCastException,
        // unlike ContainsCondition, which calls toString.
        final SelectionTreeNode containsFilter = createPatternFilter(pattern, dataTable, columnIndex, (String)compareTo);
        return new NotFilter(containsFilter);
    }

    // Start of generated code ----------------------
	public NotContainsCondition(NotContainsCondition me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		super(me, null);
	}

	@MethodAnnotation
	protected void assignFrom(NotContainsCondition me) {
		super.assignFrom(me);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NotContainsCondition(this, null);
	}
}
