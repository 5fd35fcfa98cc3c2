package com.quarelia;

public class AbstractPreference
{
}
