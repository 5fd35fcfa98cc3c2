package com.quarelia;

public class RecoverySource {
}
