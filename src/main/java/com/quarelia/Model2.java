package com.quarelia;

public class Model2<T, U> {
}
