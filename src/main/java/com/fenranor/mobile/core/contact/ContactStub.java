package com.fenranor.mobile.core.contact;

class ContactStub {}
