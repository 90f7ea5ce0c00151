package ads;

/**
 * One entry of the ads list shown by AdsAdapter: a name, a logo (a file path or URL) and the link a
 * tap opens.
 */
public class AdEntry {
    public final String name;
    public final String logo;
    public final String link;

    public AdEntry(String name, String logo, String link) {
        this.name = name;
        this.logo = logo;
        this.link = link;
    }

    /**
     * The list entry as an AdEntry; the lists handed to AdsAdapter hold AdEntry objects.
     */
    public static AdEntry from(Object entry) {
        return (AdEntry) entry;
    }
}
