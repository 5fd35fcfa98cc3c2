package com.quarelia;

public class BaseConverter
{
}
