package com.quarelia;

public class CloudRequest
{
}
