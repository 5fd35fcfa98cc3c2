package com.quarelia;

public class Attachment
{
}
