package com.quarelia;

public class ComboPopulator
{
}
