package com.quarelia;

public class BindingScope
{
}
