/*
 * OptionSource holding one Chain until clear() drops it; getValue then returns null. The
 * constructor does not store the task.
 */
package com.quarelia.util;

final class ValueHolder implements OptionSource {
    private Chain value;

    ValueHolder(final Chain value, @SuppressWarnings("unused") final SchedulerTask task) {
        this.value = value;
    }

    @Override
    public void clear() {
        value = null;
    }

    @Override
    public Chain getValue() {
        return value;
    }
}
