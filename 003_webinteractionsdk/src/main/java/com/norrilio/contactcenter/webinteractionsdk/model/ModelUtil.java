package com.norrilio.contactcenter.webinteractionsdk.model;

import com.norrilio.contactcenter.webinteractionsdk.model.requests.WebCallback;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns model objects into the positional string parameters of the server messages and back.
 */
public class ModelUtil {

    private static final char QUEUE_SEPARATOR = (char) 0x10;
    private static final char FIELD_SEPARATOR = (char) 0x0f;
    private static final DateTimeFormatter SCHEDULE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");

    /**
     * Contact data as "key=value" pairs joined by '&', the call data form of the callback
     * request; an empty string when there is none.
     */
    public static String contactDataArrayToString(List<ContactData> contactData) {
        if (contactData == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (ContactData data : contactData) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(data.getKey()).append('=').append(data.getValue());
        }
        return builder.toString();
    }

    /**
     * Reads the queue list of a 0100 reply: each entry starts with 0x10 and holds the key, the
     * name and the description separated by 0x0F; the list ends with 0x10. Entries without 0x0F
     * or with an empty key are skipped, and text after the last 0x10 is ignored.
     */
    public static List<Queue> decodeWebCallbackQueueString(String queueString) {
        List<Queue> queues = new ArrayList<>();
        int start = queueString.indexOf(QUEUE_SEPARATOR);
        while (start >= 0) {
            int end = queueString.indexOf(QUEUE_SEPARATOR, start + 1);
            if (end < 0) {
                break;
            }
            String[] fields = queueString.substring(start + 1, end).split(String.valueOf(FIELD_SEPARATOR), 3);
            if (fields.length > 1 && !fields[0].isEmpty()) {
                queues.add(new Queue(Integer.parseInt(fields[0]), fields[1], fields.length > 2 ? fields[2] : ""));
            }
            start = end;
        }
        return queues;
    }

    /**
     * The callback's attempt windows as "start/end" (UTC, yyyy-MM-ddTHH:mm) joined by ';'. The
     * second window is added only when both of its times are given.
     */
    public static String buildScheduleString(WebCallback webCallback) {
        String schedule = formatWindow(webCallback.getFirstAttemptStartTime(), webCallback.getFirstAttemptEndTime());
        if (webCallback.getSecondAttemptStartTime() != null && webCallback.getSecondAttemptEndTime() != null) {
            schedule += ";" + formatWindow(webCallback.getSecondAttemptStartTime(), webCallback.getSecondAttemptEndTime());
        }
        return schedule;
    }

    private static String formatWindow(LocalDateTime start, LocalDateTime end) {
        return SCHEDULE_FORMAT.format(start) + "/" + SCHEDULE_FORMAT.format(end);
    }
}
