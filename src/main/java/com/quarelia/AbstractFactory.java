package com.quarelia;

public class AbstractFactory<T>
{
}
