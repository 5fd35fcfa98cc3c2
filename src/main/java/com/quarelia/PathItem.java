package com.quarelia;

public interface PathItem {
}
