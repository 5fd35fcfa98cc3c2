package com.quarelia;

public class CheckFormula
{
}
