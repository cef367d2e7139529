/*
 * A checked parse error that also carries the name of the field being read, which may be null.
 */
package ru.pelraro.android.mytarget.core.parsers.json;

public class ParseException extends Exception {
    private final String field;

    public ParseException(String field, String message) {
        super(message);
        this.field = field;
    }

    public String getField() {
        return field;
    }
}
