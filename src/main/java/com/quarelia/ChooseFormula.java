package com.quarelia;

public class ChooseFormula
{
}
