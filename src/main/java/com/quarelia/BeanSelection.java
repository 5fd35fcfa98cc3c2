package com.quarelia;

public class BeanSelection
{
}
