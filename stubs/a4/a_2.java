// Stand-in for the Google Mobile Ads SDK (shrunk names), which cannot be had here. There is no
// ad server: every load answers "no fill" through its failure callback.
package a4;

/** An ad error. */
public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String c() {
        return message;
    }
}
