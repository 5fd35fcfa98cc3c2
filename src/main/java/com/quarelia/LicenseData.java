package com.quarelia;

public class LicenseData {
}
