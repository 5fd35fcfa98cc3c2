package com.quarelia;

public class ResourceFingerprintSetting {
}
