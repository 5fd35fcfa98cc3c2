package com.quarelia;

public class CoordinateFormat
{
}
