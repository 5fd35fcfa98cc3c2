package com.quarelia;

public class ButtonIcons
{
    public static final Object CANCEL = new Object();
    public static final Object OK = new Object();
}
