package com.quarelia;

public class RetryDialog {
}
