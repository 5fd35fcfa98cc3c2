package com.quarelia;

public class ProtectedSourceConfig {
}
