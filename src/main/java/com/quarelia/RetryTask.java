package com.quarelia;

public class RetryTask {
}
