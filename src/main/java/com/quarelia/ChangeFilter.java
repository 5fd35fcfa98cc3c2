package com.quarelia;

public class ChangeFilter
{
}
