package com.quarelia;

public class AuthTemplates
{
}
