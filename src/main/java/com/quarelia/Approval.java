package com.quarelia;

public class Approval
{
}
