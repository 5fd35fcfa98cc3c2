package com.quarelia;

public class NamedGrouping {
}
