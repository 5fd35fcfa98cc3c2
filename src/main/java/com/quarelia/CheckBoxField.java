package com.quarelia;

public class CheckBoxField
{
}
