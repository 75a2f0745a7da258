package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for skin.support.app.SkinAppCompatViewInflater (Android-skin-support, not served). The real one makes skinnable
 * AppCompat views; with only the default skin there is nothing to re-skin, so it returns null and
 * the tag is inflated as the plain view.
 */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
