package com.quarelia;

public class ArrayFunction
{
}
