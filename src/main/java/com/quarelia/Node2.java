package com.quarelia;

public class Node2 {
}
