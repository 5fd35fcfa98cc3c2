package com.quarelia;

public abstract class Node2 {
}
