package com.quarelia;

public class ChoiceOption
{
}
