/*
 * Adds current-date and current-time strings, taken from the system clock in its default zone, to
 * the Commons Lang StringUtils. SignData uses them for daily log file names and the %time%
 * placeholder.
 */
package org.quaverel.managers;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class StringUtils extends org.apache.commons.lang.StringUtils {

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

    public static String getDate() {
        return LocalDateTime.now().format(DATE_FORMAT);
    }

    public static String getTime() {
        return LocalDateTime.now().format(TIME_FORMAT);
    }
}
