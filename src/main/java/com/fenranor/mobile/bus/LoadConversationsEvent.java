package com.fenranor.mobile.bus;

public class LoadConversationsEvent {
}
