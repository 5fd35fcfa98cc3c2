package com.quarelia;

public class ChoiceBox
{
}
