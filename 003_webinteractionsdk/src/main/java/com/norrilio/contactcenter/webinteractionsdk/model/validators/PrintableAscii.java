/*
 * Bean Validation constraint for fields only, checked at runtime by PrintableAsciiValidator.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The value must be printable ASCII without the characters PrintableAsciiValidator rejects.
 */
@Documented
@Constraint(validatedBy = PrintableAsciiValidator.class)
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface PrintableAscii {

	// label has no default, so every use must set it; the default message inserts it through the
	// {label} placeholder.
	String label();

	String message() default "{label} must be an ASCII character, excluding: ! \" % * , _ ` |";

	// groups and payload are the two attributes that Bean Validation requires on every constraint.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
