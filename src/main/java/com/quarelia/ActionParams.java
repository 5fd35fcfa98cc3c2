package com.quarelia;

public class ActionParams
{
}
