package com.quarelia;

public class Labels {
}
