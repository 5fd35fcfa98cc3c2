package com.quarelia;

public class ApplyOption
{
}
