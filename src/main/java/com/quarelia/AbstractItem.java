package com.quarelia;

public class AbstractItem
{
}
