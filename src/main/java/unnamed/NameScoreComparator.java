/*
 * Orders entries by title, then by subtitle, with String.compareTo; both arguments must be this
 * class, with non-null strings.
 */
package unnamed;

public final class NameScoreComparator
implements Comparer {
    public String title;
    public String subtitle;

    public final int compare(Object first, Object second) {
        NameScoreComparator firstEntry = (NameScoreComparator)first;
        NameScoreComparator secondEntry = (NameScoreComparator)second;
        int order = firstEntry.title.compareTo(secondEntry.title);
        if (order == 0) {
            return firstEntry.subtitle.compareTo(secondEntry.subtitle);
        }
        return order;
    }
}
