package com.quarelia;

public class ListBounds {
}
