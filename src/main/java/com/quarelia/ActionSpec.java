package com.quarelia;

public class ActionSpec
{
}
