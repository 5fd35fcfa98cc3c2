package com.quarelia;

public class ActiveEntry
{
}
