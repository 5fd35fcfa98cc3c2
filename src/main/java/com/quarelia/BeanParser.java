package com.quarelia;

public class BeanParser
{
}
