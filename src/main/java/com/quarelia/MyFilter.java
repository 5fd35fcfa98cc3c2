package com.quarelia;

public class MyFilter {
}
