/*
 * Adapts the parameter editor to choose report items, listed from ItemRegistry and keyed by their
 * key text. Items round-trip through that key: toText writes it, and makeValue looks it back up in
 * the registry. No value and no free text is required. Operators are filtered by item kind, and
 * only the equality operators offer a choice of search mode.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractHandler2;
import com.quarelia.AbstractOperator;
import com.quarelia.CaseOperations;
import com.quarelia.EqualsOperation;
import com.quarelia.GreaterOrEqualOperator;
import com.quarelia.GreaterThanOperator;
import com.quarelia.LessOrEqualOperator;
import com.quarelia.LessThanOperator;
import com.quarelia.ContainsOperator;
import com.quarelia.NotEqualsOperation;
import com.quarelia.FilterOperation;
import com.quarelia.ParameterEditor;
import com.quarelia.SearchMode;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.Bean;
import com.quarelia.util.FileSystemContext;

import java.util.ArrayList;
import java.util.List;

class ColumnChooserList extends ParameterEditor<ReportItem> {

    ColumnChooserList(SortedValueSource values, FileSystemContext fileSystem) {
        super(values, fileSystem);
    }

    /**
     * No operator needs a typed value, because the chosen item is the value.
     */
    @Override
    public boolean requiresValue(FilterOperation operator) {
        return false;
    }

    @Override
    public boolean allowsTextValue(FilterOperation operator) {
        return false;
    }

    /**
     * Only equals and not-equals offer a mode choice, NORMAL or REGEX, in that order. A null
     * operator or any other operator gets null, meaning no choice.
     */
    @Override
    public SearchMode[] getChoices(FilterOperation operator) {
        if (operator==null) {
            return null;
        } else if (operator.type!=EqualsOperation.INSTANCE && operator.type!=NotEqualsOperation.INSTANCE) {
            return null;
        } else {
            return new SearchMode[] {
                    SearchMode.NORMAL,
                    SearchMode.REGEX,
            };
        }
    }

    @Override
    protected List<ReportItem> getItems() {
        return ItemRegistry.INSTANCE.getEntries();
    }

    /**
     * The key is the text form that makeValue turns back into the item.
     */
    @Override
    protected String toText(ReportItem item) {
        return item.key;
    }

    /**
     * The selected flag is ignored. The text is resolved as a registry key, so it should be a
     * value that toText produced.
     */
    @Override
    protected Object makeValue(boolean selected, String text) {
        return ItemRegistry.INSTANCE.findEntry(text);
    }

    /**
     * The item's own type decides the value class used for it.
     */
    @Override
    protected Class resolveValueClass(ReportItem item) {
        return item.type;
    }
    
    /**
     * Keeps the inherited operators in their order, passing each one through isSelectable.
     */
    @Override
    protected List<FilterOperation> getOperators(ReportItem item) {
        final List<FilterOperation> filtered = new ArrayList<FilterOperation>();
        final boolean cm = AbstractHandler2.getCachedValue()!=null;
        for (FilterOperation op : super.getOperators(item)) {
            if (isSelectable(item, op)) {
                filtered.add(op);
            }
            if (cm) {
                Bean.update(new String[1]);
                break;
            }
        }
        return filtered;
    }
    
    /**
     * Operators marked standalone and operator types that are not AbstractOperator are always
     * rejected.
     */
    private static boolean isSelectable(ReportItem item, FilterOperation op) {
        final boolean cm = AbstractHandler2.getCachedValue()!=null;
        if (op.standalone) {
            return false;
        }
        if (!(op.type instanceof AbstractOperator)) {
            return false;
        }
        final AbstractOperator cop = (AbstractOperator) op.type;
        // For dimension items with no cached value in AbstractHandler2, only equals, not-equals,
        // contains and case operators qualify. Otherwise the check falls through to the comparison
        // set below.
        if (item.provider==ItemType.DIMENSION) {
            boolean r = cop==EqualsOperation.INSTANCE || 
            cop==NotEqualsOperation.INSTANCE || 
            cop==ContainsOperator.INSTANCE || 
            cop==CaseOperations.INSTANCE;
            if (!cm) return r;
        }
        // Other items, and dimension items while a cached value exists, accept equality and the
        // four ordering comparisons.
        return cop==EqualsOperation.INSTANCE || 
            cop==NotEqualsOperation.INSTANCE || 
            cop==GreaterThanOperator.INSTANCE || 
            cop==LessThanOperator.INSTANCE || 
            cop==GreaterOrEqualOperator.INSTANCE || 
            cop==LessOrEqualOperator.INSTANCE;
    }
    
}
