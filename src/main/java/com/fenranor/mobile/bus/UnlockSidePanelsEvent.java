package com.fenranor.mobile.bus;

public class UnlockSidePanelsEvent {
}
