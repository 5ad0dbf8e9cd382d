/*
 * Lets an implementer receive a new screen title through onTitleChanged.
 */
package com.fenranor.mobile.ui.fragment.callback;

public interface TitleChangeCallback {
	public void onTitleChanged(CharSequence screenTitle);
}
