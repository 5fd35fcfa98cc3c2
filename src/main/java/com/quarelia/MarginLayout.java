package com.quarelia;

public class MarginLayout {
}
