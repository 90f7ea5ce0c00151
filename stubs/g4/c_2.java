// Stand-in for the Google Mobile Ads SDK (shrunk names), which cannot be had here. There is no
// ad server: every load answers "no fill" through its failure callback.
package g4;

/** Called once the SDK has initialised. */
public interface c_2 {
    void a(b_2 status);
}
