package com.quarelia;

public class RecoveryResult {
}
