package com.quarelia;

public class BrowserHost
{
}
