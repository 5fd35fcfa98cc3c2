package com.quarelia;

public class BytesInput
{
}
