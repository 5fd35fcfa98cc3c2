package com.quarelia;

public class AbstractBrowserProvider
{
}
