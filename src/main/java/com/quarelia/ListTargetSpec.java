package com.quarelia;

public abstract class ListTargetSpec {
}
