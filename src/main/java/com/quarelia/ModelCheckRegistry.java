package com.quarelia;

public class ModelCheckRegistry {
}
