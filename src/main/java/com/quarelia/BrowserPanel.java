package com.quarelia;

public class BrowserPanel
{
}
