package com.quarelia;

public class Constraints
{
}
