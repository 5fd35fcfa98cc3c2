package com.quarelia;

public class NullSafe {
}
