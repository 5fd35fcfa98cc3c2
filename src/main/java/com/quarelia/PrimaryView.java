package com.quarelia;

public class PrimaryView {
}
