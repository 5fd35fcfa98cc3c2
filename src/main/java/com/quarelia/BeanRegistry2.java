package com.quarelia;

public class BeanRegistry2
{
}
