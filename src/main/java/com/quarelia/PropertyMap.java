package com.quarelia;

public class PropertyMap {
}
