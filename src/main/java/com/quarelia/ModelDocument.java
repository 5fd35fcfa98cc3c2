package com.quarelia;

public class ModelDocument {
}
