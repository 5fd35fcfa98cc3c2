package com.quarelia;

public class BrowserFactory
{
}
