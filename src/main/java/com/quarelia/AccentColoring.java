package com.quarelia;

public class AccentColoring
{
}
