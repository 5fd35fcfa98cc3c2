package com.quarelia;

public class OrderSettings {
}
