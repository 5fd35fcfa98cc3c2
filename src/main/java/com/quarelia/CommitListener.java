package com.quarelia;

public interface CommitListener
{
}
