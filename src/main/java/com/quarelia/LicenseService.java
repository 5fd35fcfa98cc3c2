package com.quarelia;

public interface LicenseService {
}
