package com.quarelia;

public class ProductRegistry {
}
