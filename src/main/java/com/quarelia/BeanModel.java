package com.quarelia;

public class BeanModel
{
}
