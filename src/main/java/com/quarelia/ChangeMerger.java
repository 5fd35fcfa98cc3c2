package com.quarelia;

public class ChangeMerger
{
}
