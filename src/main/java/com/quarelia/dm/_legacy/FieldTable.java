package com.quarelia.dm._legacy;

/**
 * The table of fields that a legacy record is read into: the owner of its {@link BaseField}s, which keep it.
 */
class FieldTable {
}
