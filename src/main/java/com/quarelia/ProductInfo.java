package com.quarelia;

/**
 * The product's name and version under the name that the views and data model
 * callers use: the same statics as {@link AppInfo}.
 */
public class ProductInfo extends AppInfo {
}
