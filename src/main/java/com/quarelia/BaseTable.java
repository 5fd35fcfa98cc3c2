package com.quarelia;

public class BaseTable
{
}
