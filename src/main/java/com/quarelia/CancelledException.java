package com.quarelia;

public class CancelledException extends RuntimeException
{
}
