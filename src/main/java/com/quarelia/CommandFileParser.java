package com.quarelia;

public class CommandFileParser
{
}
