package com.quarelia;

public class BeanTypeFilter
{
}
