package com.quarelia;

public class MemberWrapper {
}
