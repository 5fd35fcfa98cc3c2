package com.quarelia;

public class ActionImportCallback
{
}
