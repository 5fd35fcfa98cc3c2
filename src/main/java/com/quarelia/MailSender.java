package com.quarelia;

public class MailSender {
}
