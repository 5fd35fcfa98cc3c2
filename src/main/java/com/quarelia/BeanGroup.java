package com.quarelia;

public class BeanGroup
{
}
