package com.quarelia;

public class Comparison
{
}
