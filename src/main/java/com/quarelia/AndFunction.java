package com.quarelia;

public class AndFunction
{
}
