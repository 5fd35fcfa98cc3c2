package com.quarelia;

public class NamedIdentity {
}
