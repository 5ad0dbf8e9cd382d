/*
 * Read access to a user's profile fields, plus one mutator that replaces the stored location.
 */
package com.fenranor.mobile.core.contact.model;

public interface ContactMetaData {

	String getAvatar();
	
	String getUserID();
	
	String getLocation();
	
	String getUserName();
	
	String getFullName();
	
	String getPhoneNumber();
	
	String getStatus();

	void updateLocation(String location);
}
