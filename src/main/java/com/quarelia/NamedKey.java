package com.quarelia;

public class NamedKey {
}
