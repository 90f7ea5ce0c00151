// Stand-in for the native-ad template view that comes with the Mobile Ads SDK samples, which
// cannot be had here. The stand-in ads carry no content, so it shows only its style.
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/** Frame that shows a native ad in a template. */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies the style's background, if it has one. */
    public void setStyles(TemplateStyle styles) {
        if (styles.background != null) {
            setBackground(styles.background);
        }
    }

    /** Binds the ad; the stand-in ad has nothing to show. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
