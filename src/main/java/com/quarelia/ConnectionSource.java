package com.quarelia;

public class ConnectionSource<T>
{
}
