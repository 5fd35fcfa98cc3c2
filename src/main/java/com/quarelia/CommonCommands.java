package com.quarelia;

public class CommonCommands
{
}
