// Stand-in for the Google Mobile Ads SDK (shrunk names), which cannot be had here. There is no
// ad server: every load answers "no fill" through its failure callback.
package g4;

/** The SDK's initialisation status. */
public class b_2 {
}
