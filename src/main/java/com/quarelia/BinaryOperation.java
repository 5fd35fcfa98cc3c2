package com.quarelia;

public class BinaryOperation<T>
{
}
