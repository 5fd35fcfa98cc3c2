package com.quarelia;

public class ChoiceDialog
{
}
