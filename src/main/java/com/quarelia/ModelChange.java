package com.quarelia;

public class ModelChange {
}
