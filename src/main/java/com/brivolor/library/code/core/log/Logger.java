package com.brivolor.library.code.core.log;

/**
 * Log handle of the face code. Its owners hold one as a static field.
 */
public class Logger {
    public Logger() {
    }
}
