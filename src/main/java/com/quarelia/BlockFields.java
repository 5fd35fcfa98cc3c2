package com.quarelia;

public class BlockFields
{
}
