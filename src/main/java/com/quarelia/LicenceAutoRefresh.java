package com.quarelia;

public class LicenceAutoRefresh {
}
