package com.quarelia;

public class AbstractAspectValue
{
}
