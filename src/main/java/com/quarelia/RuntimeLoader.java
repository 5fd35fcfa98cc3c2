package com.quarelia;

public class RuntimeLoader {
}
