package com.quarelia;

public class ListOptionsBuilder {
}
