package com.quarelia;

public class ChildWindow
{
}
