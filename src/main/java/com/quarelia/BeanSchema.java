package com.quarelia;

public class BeanSchema
{
}
