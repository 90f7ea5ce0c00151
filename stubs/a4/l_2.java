// Stand-in for the Google Mobile Ads SDK (shrunk names), which cannot be had here. There is no
// ad server: every load answers "no fill" through its failure callback.
package a4;

/** An ad load error. */
public class l_2 extends a_2 {

    public l_2(String message) {
        super(message);
    }
}
