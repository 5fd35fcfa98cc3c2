package com.quarelia;

public class ListAttribute {
}
