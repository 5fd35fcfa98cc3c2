package com.quarelia;

public class BlobErrorTranslator
{
}
