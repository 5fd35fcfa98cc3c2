package com.quarelia;

public class Connective
{
}
