/*
 * Unchecked exception that Spring MVC answers with status 404 and the session-not-found reason
 * when a handler throws it.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(
        code = HttpStatus.NOT_FOUND, reason = "The Web Interaction session could not be found."
)
public class SessionIdNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
