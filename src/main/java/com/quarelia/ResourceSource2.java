package com.quarelia;

public interface ResourceSource2 {
}
