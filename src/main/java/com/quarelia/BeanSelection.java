package com.quarelia;

public class BeanSelection
{
    public static OptionModel ALL;
}
