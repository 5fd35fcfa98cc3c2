package com.quarelia;

/** A field whose values a restriction may clear (NodeLookup accepts a restriction only when all its fields are these). */
public class ClearablePreference extends Preference
{
    public ClearablePreference(String id, String name)
    {
        super(id, name);
    }
}
