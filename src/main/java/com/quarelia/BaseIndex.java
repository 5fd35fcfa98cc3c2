package com.quarelia;

public class BaseIndex
{
}
