package com.quarelia;

public class ChoicePresentation
{
}
