package com.quarelia;

public class ListDecorator {
}
