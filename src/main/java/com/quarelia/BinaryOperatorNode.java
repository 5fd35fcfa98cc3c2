package com.quarelia;

public class BinaryOperatorNode
{
}
