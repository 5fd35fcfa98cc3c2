package com.quarelia;

public class PrefsList {
}
