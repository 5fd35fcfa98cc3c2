package com.quarelia;

public class RetryPolicy {
}
