/*
 * Holds a range with a fixed end and a start that setStart or the public field can move. Both
 * bounds are boxed Longs.
 */
package com.calroto.sdk.cache;

public class Span {

    public Long start;
    public final Long end;

    public Span(Long start, Long end) {
        this.start = start;
        this.end = end;
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    public void setStart(Long newStart) {
        start = newStart;
    }
}
