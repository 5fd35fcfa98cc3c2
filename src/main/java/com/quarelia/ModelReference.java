package com.quarelia;

public interface ModelReference {
}
