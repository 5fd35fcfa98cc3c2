package com.quarelia;

public class ClassicLayout
{
}
