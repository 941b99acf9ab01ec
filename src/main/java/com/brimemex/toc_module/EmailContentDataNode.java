package com.brimemex.toc_module;

/**
 * An e-mail to compose: its subject, text, recipients and attachments (file paths).
 */
public class EmailContentDataNode {

	private final String subject;
	private final String text;
	private final String[] recipients;
	private final String[] attachments;
	private final boolean html;

	public EmailContentDataNode(Object source, String subject, String text, String[] recipients, String[] attachments, boolean html,
			boolean showChooser) {
		this.subject = subject;
		this.text = text;
		this.recipients = recipients;
		this.attachments = attachments;
		this.html = html;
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

	public String[] getAttachments() {
		return attachments;
	}

	public boolean isHtml() {
		return html;
	}
}
