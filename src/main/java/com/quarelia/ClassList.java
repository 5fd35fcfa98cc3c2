package com.quarelia;

public class ClassList
{
}
