// Stand-in for Facebook Account Kit's login types: only phone login is offered.
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
