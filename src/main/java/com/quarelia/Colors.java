package com.quarelia;

public class Colors
{
}
