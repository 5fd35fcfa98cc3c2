package com.quarelia;

public class CustomSizedComponent
{
}
