package com.quarelia;

public class ChoiceButton
{
}
