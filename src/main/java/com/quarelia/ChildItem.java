package com.quarelia;

public class ChildItem
{
}
