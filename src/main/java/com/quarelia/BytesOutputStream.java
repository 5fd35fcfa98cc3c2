package com.quarelia;

public class BytesOutputStream
{
}
