package com.quarelia;

public class RetryOnIOErrorOptions {
}
