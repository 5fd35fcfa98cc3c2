package com.quarelia;

public class ClusteringMode
{
}
