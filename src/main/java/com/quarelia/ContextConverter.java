package com.quarelia;

public class ContextConverter
{
}
