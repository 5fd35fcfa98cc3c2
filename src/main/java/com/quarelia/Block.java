package com.quarelia;

public class Block
{
}
