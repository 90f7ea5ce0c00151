// Stand-in for the native-ad template style that comes with the Mobile Ads SDK samples, which
// cannot be had here.
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.graphics.drawable.ColorDrawable;

/** Style for a {@link TemplateView}: its background. */
public class TemplateStyle {
    ColorDrawable background;

    /** Builds a style. */
    public static class Builder {
        private final TemplateStyle style = new TemplateStyle();

        public Builder withBackground(ColorDrawable background) {
            style.background = background;
            return this;
        }

        public TemplateStyle build() {
            return style;
        }
    }
}
