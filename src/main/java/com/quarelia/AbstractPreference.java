package com.quarelia;

/**
 * A preference whose value can be set for an owner (AbstractGridView clears its selection and value columns through
 * it).
 */
public interface AbstractPreference
{
    /** Sets the preference's value for the owner; null clears it. */
    void setValue(Object context, Object value);
}
