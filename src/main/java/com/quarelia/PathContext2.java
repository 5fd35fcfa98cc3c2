package com.quarelia;

public class PathContext2 {
}
