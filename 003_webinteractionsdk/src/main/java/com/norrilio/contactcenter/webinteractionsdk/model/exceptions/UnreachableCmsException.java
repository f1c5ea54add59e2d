/*
 * Unchecked exception that Spring MVC answers with status 503 and the unreachable-CMS reason when
 * it escapes a handler.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(
        code = HttpStatus.SERVICE_UNAVAILABLE, reason = "Unable to reach the CMS server"
)
public class UnreachableCmsException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
