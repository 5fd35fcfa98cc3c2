package com.quarelia;

public class ChangePair
{
}
