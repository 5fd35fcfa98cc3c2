package com.quarelia;

public interface AutoCommitAware
{
}
