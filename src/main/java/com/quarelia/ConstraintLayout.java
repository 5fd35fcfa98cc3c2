package com.quarelia;

public class ConstraintLayout
{
}
