package com.quarelia;

public class PrimaryUpdateListener {
}
