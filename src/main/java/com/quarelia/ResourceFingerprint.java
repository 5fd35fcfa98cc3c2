package com.quarelia;

public class ResourceFingerprint {
}
