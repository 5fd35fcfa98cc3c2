package com.quarelia;

public class ByteSink
{
}
