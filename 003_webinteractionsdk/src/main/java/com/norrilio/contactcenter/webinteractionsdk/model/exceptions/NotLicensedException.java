/*
 * Unchecked exception that Spring MVC answers with status 403 and the not-licensed reason when it
 * escapes a handler.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(
        code = HttpStatus.FORBIDDEN, reason = "The Web Interaction feature is not licensed."
)
public class NotLicensedException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
