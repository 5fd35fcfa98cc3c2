package com.quarelia;

public class ListDataSource {
}
