package com.quarelia;

public class ListConverter2 {
}
