package com.quarelia;

public class ActionEditor
{
}
