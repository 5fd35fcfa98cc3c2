package com.quarelia;

public class ChoiceDefinitionBuilder
{
}
