package com.quarelia;

public class NamedEntity {
}
