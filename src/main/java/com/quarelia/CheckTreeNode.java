package com.quarelia;

public class CheckTreeNode
{
}
