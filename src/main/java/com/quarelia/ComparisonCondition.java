/*
 * A toolbar control that is active only when the condition's value for the target table and key
 * converts to index 1, and that reacts only to change events touching that same condition, table
 * and key.
 */
package com.quarelia;

class ComparisonCondition extends ToolbarControl {

    final Property condition;
    final DataTable2 target;
    final Key2 key;

    ComparisonCondition(TimelineListener grid, DataTable2 group, Key2 key, Property condition, DataTable2 target, Key2 key1) {
        super(grid, group, key);
        this.condition = condition;
        this.target = target;
        this.key = key1;
    }

    @Override
    protected boolean isActive() {
        return IndexConverter.toIndex(condition.getValue(target, key)) == 1;
    }

    @Override
    protected boolean matchesEvent(ChangeEvent2 event) {
        return event.affects(condition, target, key);
    }
}
