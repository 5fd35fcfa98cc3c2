package com.quarelia;

public class ActionFailedException
{
}
