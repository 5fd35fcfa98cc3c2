package com.quarelia;

public interface OneDriveSettings {
}
