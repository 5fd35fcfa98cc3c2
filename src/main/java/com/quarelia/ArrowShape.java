package com.quarelia;

public class ArrowShape
{
}
