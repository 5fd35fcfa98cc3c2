package com.quarelia;

public class ChoiceSelector
{
}
