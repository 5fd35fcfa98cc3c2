package com.quarelia;

public class AbstractWorker<T, U, V>
{
}
