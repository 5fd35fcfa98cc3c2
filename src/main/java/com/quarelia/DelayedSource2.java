package com.quarelia;

/**
 * What takes the changes of a field that commits its text after a delay, where
 * the field keeps its own font and border: unlike a {@link DelayedSource}, it
 * does not style the field.
 */
public interface DelayedSource2 extends CommitHandler {
}
