package com.quarelia;

public class BasicTextComponent
{
}
