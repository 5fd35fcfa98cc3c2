package com.quarelia;

public abstract class PasswordNode {
}
