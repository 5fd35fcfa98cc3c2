package com.quarelia;

public class NamedPair2 {
}
