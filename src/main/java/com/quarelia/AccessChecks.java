package com.quarelia;

public class AccessChecks
{
}
