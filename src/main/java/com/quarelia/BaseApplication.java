package com.quarelia;

public class BaseApplication
{
}
