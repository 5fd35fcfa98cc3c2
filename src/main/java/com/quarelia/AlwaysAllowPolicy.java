package com.quarelia;

public class AlwaysAllowPolicy
{
}
