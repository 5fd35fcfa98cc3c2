package com.quarelia;

public class BaseTextField
{
}
