package com.quarelia;

public class ChoiceOptions
{
}
