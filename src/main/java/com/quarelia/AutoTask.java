package com.quarelia;

public class AutoTask
{
}
