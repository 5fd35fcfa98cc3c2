package com.quarelia;

public class LicenceRecord {
}
