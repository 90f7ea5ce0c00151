// Stand-in for the Google Mobile Ads SDK (shrunk names), which cannot be had here. There is no
// ad server: every load answers "no fill" through its failure callback.
package a4;

/** Ad event listener; callers override the events they need. */
public class c_2 {

    /** An ad event that callers count (e.g. an impression). */
    public void m() {
    }

    public void h() {
    }

    /** The ad failed to load. */
    public void e(l_2 error) {
    }
}
