package com.quarelia;

public class NameRegistry {
}
