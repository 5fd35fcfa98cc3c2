package com.quarelia;

public class BaseFrame
{
}
