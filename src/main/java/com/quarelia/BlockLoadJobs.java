package com.quarelia;

public class BlockLoadJobs
{
}
