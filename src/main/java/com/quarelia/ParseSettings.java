package com.quarelia;

public class ParseSettings {
}
