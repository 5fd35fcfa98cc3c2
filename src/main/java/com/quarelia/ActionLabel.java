package com.quarelia;

public class ActionLabel
{
}
