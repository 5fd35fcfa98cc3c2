package com.quarelia;

public class NamedEntity extends Entity {
}
