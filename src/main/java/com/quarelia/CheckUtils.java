package com.quarelia;

public class CheckUtils
{
}
