package com.quarelia;

public class NamePrefix {
}
