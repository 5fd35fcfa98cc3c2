package com.quarelia;

public interface LicenseProvider {
}
