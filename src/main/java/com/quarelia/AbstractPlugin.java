package com.quarelia;

public class AbstractPlugin
{
}
