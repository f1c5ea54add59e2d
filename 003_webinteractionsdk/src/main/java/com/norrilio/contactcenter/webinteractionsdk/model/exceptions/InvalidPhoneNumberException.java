/*
 * Unchecked exception that Spring turns into an HTTP 400 response carrying the fixed format
 * message when a handler throws it.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(
        code = HttpStatus.BAD_REQUEST, reason = "Invalid phone number format."
)
public class InvalidPhoneNumberException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
