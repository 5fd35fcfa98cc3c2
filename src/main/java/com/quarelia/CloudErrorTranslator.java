package com.quarelia;

public class CloudErrorTranslator
{
}
