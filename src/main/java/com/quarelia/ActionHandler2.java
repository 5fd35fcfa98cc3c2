package com.quarelia;

public class ActionHandler2
{
}
