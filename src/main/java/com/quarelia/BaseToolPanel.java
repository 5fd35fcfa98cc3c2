package com.quarelia;

public class BaseToolPanel
{
}
