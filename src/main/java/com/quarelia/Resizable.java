package com.quarelia;

public class Resizable {
}
