package com.quarelia;

public class RejectedFragment {
}
