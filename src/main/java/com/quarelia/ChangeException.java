package com.quarelia;

public class ChangeException
{
}
