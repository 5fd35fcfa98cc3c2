package com.quarelia;

public class NameLink {
}
