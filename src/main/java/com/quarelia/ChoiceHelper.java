package com.quarelia;

public class ChoiceHelper
{
}
