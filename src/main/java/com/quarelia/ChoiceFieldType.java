package com.quarelia;

public class ChoiceFieldType
{
}
