package com.quarelia;

public class BoundPreference
{
    public Object singletonRef;
}
