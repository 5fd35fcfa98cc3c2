package com.quarelia.datamodel;

/**
 * How a field clause of a block's requirements ({@link TemplateInfo}) treats the fields that it
 * selects. {@code NONE}: the clause sets no policy of its own.
 */
public enum FieldPolicy
{
    NONE
}
