package com.quarelia;

public class CubeSelector<T>
{
}
