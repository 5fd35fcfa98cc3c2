package com.quarelia;

public class BillingException
{
}
