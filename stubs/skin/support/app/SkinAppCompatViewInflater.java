package skin.support.app;

/**
 * Stand-in for skin.support.app.SkinAppCompatViewInflater (Android-skin-support, not served). The
 * real one makes skinnable AppCompat views; with only the default skin there is nothing to
 * re-skin, so the AppCompat views are inflated as they are.
 */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {
}
