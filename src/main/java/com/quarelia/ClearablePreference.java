package com.quarelia;

public class ClearablePreference
{
}
