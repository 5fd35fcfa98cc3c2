package com.quarelia;

public class Clipboard3
{
}
