package com.quarelia;

public class CreationException
{
}
