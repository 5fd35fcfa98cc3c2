package com.quarelia;

public class ClassKey
{
}
