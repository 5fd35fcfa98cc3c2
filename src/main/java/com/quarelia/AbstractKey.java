package com.quarelia;

public class AbstractKey
{
}
