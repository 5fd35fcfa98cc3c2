package com.quarelia;

public class AccessItem
{
}
