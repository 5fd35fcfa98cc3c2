package com.quarelia;

public class ApplyPanel
{
}
