package com.quarelia;

public class BeanTypes
{
}
