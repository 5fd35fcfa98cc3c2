package com.quarelia;

public class BeanSelection
{
    public static final Object ALL = new Object();
}
