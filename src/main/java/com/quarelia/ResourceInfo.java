package com.quarelia;

public interface ResourceInfo {
}
