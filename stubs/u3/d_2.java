// Stand-in for a colour picker dialog library (shrunk names), which cannot be had here. It
// offers a grid of colour swatches instead of a colour wheel.
package u3;

/** Called each time a colour is tapped. */
public interface d_2 {
    void a(int colour);
}
