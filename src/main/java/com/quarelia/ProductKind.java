package com.quarelia;

public abstract class ProductKind {
}
