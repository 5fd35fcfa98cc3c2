package com.quarelia;

public class ComboOption
{
}
