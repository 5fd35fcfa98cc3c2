package com.quarelia;

public class PlaceholderViewConfiguration {
}
