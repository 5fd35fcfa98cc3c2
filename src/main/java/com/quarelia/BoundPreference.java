package com.quarelia;

/** The field that a value model is bound to; its singleton cell, where it has one, holds the value. */
public class BoundPreference extends Preference
{
    public Key2 singletonRef;

    public BoundPreference(String id, String name)
    {
        super(id, name);
    }
}
