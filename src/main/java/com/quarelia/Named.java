package com.quarelia;

public interface Named {
}
