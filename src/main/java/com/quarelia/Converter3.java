package com.quarelia;

public class Converter3
{
}
