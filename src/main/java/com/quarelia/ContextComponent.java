package com.quarelia;

public class ContextComponent
{
}
