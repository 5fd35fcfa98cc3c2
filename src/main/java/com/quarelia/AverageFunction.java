package com.quarelia;

public class AverageFunction
{
}
