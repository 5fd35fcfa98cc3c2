package com.quarelia;

public class ChangesetTarget<T>
{
}
