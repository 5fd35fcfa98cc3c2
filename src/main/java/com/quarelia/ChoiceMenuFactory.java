package com.quarelia;

public class ChoiceMenuFactory
{
}
