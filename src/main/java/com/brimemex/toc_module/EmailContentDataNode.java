/*
 * Holds an e-mail's subject, text and recipients. The recipients array is stored as passed, so
 * later changes the caller makes to it show through getRecipients.
 */
package com.brimemex.toc_module;

/**
 * An e-mail to compose: its subject, text and recipients (attachments and the HTML and chooser
 * flags are not used by the app's e-mails).
 */
public class EmailContentDataNode {

	private final String subject;
	private final String text;
	private final String[] recipients;

	public EmailContentDataNode(Object source, String subject, String text, String[] recipients, String[] attachments, boolean html,
			boolean showChooser) {
		this.subject = subject;
		this.text = text;
		this.recipients = recipients;
	}

	public String getSubject() {
		return subject;
	}

	public String getText() {
		return text;
	}

	public String[] getRecipients() {
		return recipients;
	}
}
