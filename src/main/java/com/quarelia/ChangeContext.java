package com.quarelia;

public class ChangeContext
{
}
