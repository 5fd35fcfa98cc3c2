package com.quarelia;

public class CoreProperties
{
}
