/*
 * Unchecked exception that Spring MVC answers with status 500 and a generic processing-failure
 * reason when a handler throws it.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(
        code = HttpStatus.INTERNAL_SERVER_ERROR, reason = "The server could not process the request."
)
public class RequestFailureException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
