package com.quarelia;

public class BillingApiException
{
}
