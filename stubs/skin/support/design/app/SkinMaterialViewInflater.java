package skin.support.design.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

/**
 * Stand-in for skin.support.design.app.SkinMaterialViewInflater (Android-skin-support, not served). The real one makes skinnable
 * Material-design views; with only the default skin there is nothing to re-skin, so it returns null and
 * the tag is inflated as the plain view.
 */
public class SkinMaterialViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
