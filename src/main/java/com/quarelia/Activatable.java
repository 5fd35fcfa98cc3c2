package com.quarelia;

public class Activatable
{
}
