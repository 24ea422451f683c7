/*
 * Orders channels by creation date, newest first, when used to sort a list.
 */
package androidx.constraintlayout.core;

import java.util.Comparator;
import java.util.Date;

import it.qualebex.qualebex.core.models.Channel;

/**
 * Shared comparator; kind 7 orders the latest-news items of BlockHomeLatestFragment newest first,
 * items without a date last.
 */
public final class NewestFirstComparator implements Comparator<Object> {
    public final Object target;
    public final int kind;

    public NewestFirstComparator(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            default:
                Date first = ((Channel) a).getCreated();
                Date second = ((Channel) b).getCreated();
                if (first == null || second == null) {
                    // A null date sorts last: first null with second set gives 1, both null give
                    // 0, first set with second null gives -1.
                    return first == null ? (second == null ? 0 : 1) : -1;
                }
                // Swapped operands reverse the natural order, so a later first date returns a
                // negative value.
                return second.compareTo(first);
        }
    }
}
