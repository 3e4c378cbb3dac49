package unnamed;

public final class NameScoreComparator
implements Comparer {
    public String title;
    public String subtitle;

    /**
     * Orders by title, then by subtitle on a tie. A null title or subtitle throws
     * NullPointerException.
     */
    public final int compare(Object object, Object object2) {
        NameScoreComparator nameScoreComparator = (NameScoreComparator)object;
        NameScoreComparator nameScoreComparator2 = (NameScoreComparator)object2;
        int n2 = nameScoreComparator.title.compareTo(nameScoreComparator2.title);
        if (n2 == 0) {
            return nameScoreComparator.subtitle.compareTo(nameScoreComparator2.subtitle);
        }
        return n2;
    }
}
