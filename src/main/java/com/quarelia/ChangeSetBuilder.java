package com.quarelia;

public class ChangeSetBuilder
{
}
