/*
 * Compares two values in one of two ways, chosen by kind.
 */
package com.google.android.exoplayer2.mediacodec

class SwitchComparator(
    val source: Any,
    val kind: Int
) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            0 -> {
                val scoreProvider = source as MediaCodecUtil.ScoreProvider<Any?>
                // Unused read; it loads MediaCodecUtil's static state.
                val profilePattern = MediaCodecUtil.PROFILE_PATTERN
                // Orders by descending score; if a scores 3 and b scores 5, the result 2 puts b
                // first.
                scoreProvider.getScore(b) - scoreProvider.getScore(a)
            }
            else -> {
                val selectors = source as Array<Function1<Any?, Comparable<*>?>>
                var comparison = 0
                // Each selector is tried in order and the first nonzero result wins; if every
                // selector ties or the array is empty, the result is 0, and compareValues ranks
                // null below any non-null value.
                for (selector in selectors) {
                    comparison = compareValues(selector(a), selector(b))
                    if (comparison != 0) return comparison
                }
                comparison
            }
        }
    }
}
