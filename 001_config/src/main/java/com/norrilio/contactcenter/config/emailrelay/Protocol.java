package com.norrilio.contactcenter.config.emailrelay;

/**
 * Mail protocol that a relay endpoint speaks.
 */
public enum Protocol {
	SMTP, IMAP
}
