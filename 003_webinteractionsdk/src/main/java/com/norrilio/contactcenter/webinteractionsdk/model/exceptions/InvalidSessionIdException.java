/*
 * Unchecked exception that Spring MVC answers with status 400 and the invalid-fields reason when a
 * handler throws it.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(
        code = HttpStatus.BAD_REQUEST, reason = "One or more required fields are invalid or empty."
)
public class InvalidSessionIdException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
