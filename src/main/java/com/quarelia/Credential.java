package com.quarelia;

public class Credential
{
}
