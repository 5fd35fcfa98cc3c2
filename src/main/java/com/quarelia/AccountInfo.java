package com.quarelia;

public class AccountInfo
{
}
