package com.quarelia;

public abstract class MenuValue {
}
