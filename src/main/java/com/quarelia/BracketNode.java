package com.quarelia;

public class BracketNode
{
}
