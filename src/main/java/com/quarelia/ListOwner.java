package com.quarelia;

public class ListOwner {
}
