package com.quarelia;

/**
 * The policy under which a field's option values are derived for a copy of the field (RenameFieldAction): the
 * copy starts with none of its own and takes over the source field's value.
 */
public class StrictPolicy implements Policy {
}
