package com.quarelia;

public class ChildAction
{
}
