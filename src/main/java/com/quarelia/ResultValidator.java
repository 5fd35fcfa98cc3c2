package com.quarelia;

public class ResultValidator<T, U> {
}
