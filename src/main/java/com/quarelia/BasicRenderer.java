package com.quarelia;

public class BasicRenderer
{
}
