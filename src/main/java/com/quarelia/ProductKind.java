package com.quarelia;

public class ProductKind {
}
