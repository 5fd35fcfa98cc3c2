package com.quarelia;

public class CheckableTreeNode
{
}
