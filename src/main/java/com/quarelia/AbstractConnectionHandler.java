package com.quarelia;

public class AbstractConnectionHandler<T>
{
}
