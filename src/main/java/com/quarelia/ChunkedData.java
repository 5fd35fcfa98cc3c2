package com.quarelia;

public class ChunkedData
{
}
