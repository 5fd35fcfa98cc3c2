package com.quarelia;

public class CheckableTile
{
}
