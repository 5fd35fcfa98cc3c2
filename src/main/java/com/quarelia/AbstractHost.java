package com.quarelia;

public class AbstractHost
{
}
