package com.quarelia;

public class Annotation2
{
}
