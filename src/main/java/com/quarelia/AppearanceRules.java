package com.quarelia;

public class AppearanceRules
{
}
