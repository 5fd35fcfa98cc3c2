package com.quarelia;

public class Cell
{
}
