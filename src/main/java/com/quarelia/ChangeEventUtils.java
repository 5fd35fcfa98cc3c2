package com.quarelia;

public class ChangeEventUtils
{
}
