package com.quarelia;

public class AbstractComputedArr
{
}
