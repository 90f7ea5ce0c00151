// Stand-in for the Google Mobile Ads SDK (shrunk names), which cannot be had here. There is no
// ad server: every load answers "no fill" through its failure callback.
package a4;

/** An ad request. */
public class f_2 {

    /** Builder: c() returns the request. */
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
