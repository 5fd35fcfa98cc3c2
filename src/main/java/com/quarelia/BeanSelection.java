package com.quarelia;

public class BeanSelection
{
    /** The option controls' column filter that lists the columns of every type: {@link TypeFilter#ALL}. */
    public static TypeFilter ALL = TypeFilter.ALL;
}
