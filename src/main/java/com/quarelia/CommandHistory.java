package com.quarelia;

public class CommandHistory
{
}
