package com.quarelia;

public class ActionTab
{
}
