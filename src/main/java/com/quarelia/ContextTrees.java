package com.quarelia;

public class ContextTrees
{
}
