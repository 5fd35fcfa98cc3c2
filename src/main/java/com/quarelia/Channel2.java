package com.quarelia;

public class Channel2
{
}
