package com.quarelia;

public class BeanFilter
{
}
