package com.quarelia;

public class ChangeApplicable
{
}
