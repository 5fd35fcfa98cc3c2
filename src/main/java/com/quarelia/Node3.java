package com.quarelia;

public interface Node3 {
}
