package com.quarelia;

public class MoveHandler {
}
