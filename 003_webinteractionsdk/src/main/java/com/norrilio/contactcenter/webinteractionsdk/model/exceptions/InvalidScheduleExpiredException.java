/*
 * Unchecked exception that Spring MVC answers with status 500 and the expired-schedule reason when
 * a handler throws it.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(
        code = HttpStatus.INTERNAL_SERVER_ERROR, reason = "Schedule start/end time has already expired."
)
public class InvalidScheduleExpiredException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
