package com.quarelia;

public class NinthBeanType {
}
