package com.quarelia;

public interface BillingApi
{
}
