/*
 * Bean Validation check behind the PrintableAscii constraint. Null or empty strings pass, while
 * any control character, DEL or one of eight listed punctuation marks fails. What remains must
 * encode as US-ASCII, so "café" gets past the loop but fails on the é.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.validators;

import java.nio.charset.Charset;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class PrintableAsciiValidator implements ConstraintValidator<PrintableAscii, String> {

	@Override
	public boolean isValid(String value, ConstraintValidatorContext context) {
		// Null counts as valid, so a field that must be present needs its own not-null or
		// not-empty constraint.
		if (value == null || value.isEmpty()) {
			return true;
		}
		for (int i = 0; i < value.length(); i++) {
			// These punctuation marks, the control characters and DEL are rejected even though they are ASCII.
			if (value.charAt(i) == '!' || value.charAt(i) == '"' || value.charAt(i) == '%' || value.charAt(i) == '*' || value.charAt(i) == ',' || value.charAt(i) == '_' || value.charAt(i) == '`' || value.charAt(i) == '|' || value.charAt(i) == '\u007f' || value.charAt(i) < ' ') {
				return false;
			}
		}
		return Charset.forName("US-ASCII").newEncoder().canEncode(value);
	}
}
