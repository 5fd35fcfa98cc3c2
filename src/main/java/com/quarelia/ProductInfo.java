package com.quarelia;

public class ProductInfo {
}
