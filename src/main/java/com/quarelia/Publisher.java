package com.quarelia;

public class Publisher {
}
