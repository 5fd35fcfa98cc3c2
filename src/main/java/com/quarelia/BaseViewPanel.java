package com.quarelia;

public class BaseViewPanel
{
}
