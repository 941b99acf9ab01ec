/*
 * Plain holder of a message dialog's parts, filled field by field by MessageDialogBehavior in the
 * same package.
 */
package com.brimemex.appbehavior;

import com.brimemex.viewBehavior.CheckBoxBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

/**
 * What a configured message dialog shows: a title, a page (file URL) or a text, an optional check
 * box and the accept button's text.
 */
public class MessageDialog {

	String title;
	/**
	 * MessageDialogBehavior sets exactly one of htmlPage and text; checkBox stays null when none
	 * is configured.
	 */
	String htmlPage;
	TextViewBehavior text;
	CheckBoxBehavior checkBox;
	String acceptButtonText;

	public String getTitle() {
		return title;
	}

	public String getHtmlPage() {
		return htmlPage;
	}

	public TextViewBehavior getText() {
		return text;
	}

	public CheckBoxBehavior getCheckBox() {
		return checkBox;
	}

	public String getAcceptButtonText() {
		return acceptButtonText;
	}
}
