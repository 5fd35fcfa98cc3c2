package com.quarelia;

public class ChoiceDefaults
{
}
