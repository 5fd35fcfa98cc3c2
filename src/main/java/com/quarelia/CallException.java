package com.quarelia;

public class CallException
{
}
