package com.quarelia;

public class PrimaryIndexMapping {
}
