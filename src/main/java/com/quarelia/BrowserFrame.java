package com.quarelia;

public class BrowserFrame
{
}
