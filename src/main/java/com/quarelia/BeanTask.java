package com.quarelia;

public class BeanTask
{
}
