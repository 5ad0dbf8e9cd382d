/*
 * Plain holder pairing one phone number with its contact's id.
 */
package com.fenranor.mobile.core.contact.model;

public class AgendaContactPhone {
    public String phone;
    public int contactId;
}
