package com.quarelia;

public abstract class ResultType {
}
