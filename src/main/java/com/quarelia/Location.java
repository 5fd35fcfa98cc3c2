package com.quarelia;

public class Location {
}
