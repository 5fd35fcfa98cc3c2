package com.quarelia;

public class AccessMessages
{
}
