package com.quarelia;

public class AccessContext
{
}
