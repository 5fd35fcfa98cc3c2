package com.quarelia;

public class NamedItems {
}
