/*
 * A MenuGroupData subtype with no members of its own, cast to by StatsAdapter's mode 0.
 */
package account.stats;

import atanInverseButton.MenuGroupData;

public final class StatsSummary extends MenuGroupData {
}
