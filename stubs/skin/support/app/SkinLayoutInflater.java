package skin.support.app;

/**
 * Stand-in for skin.support.app.SkinLayoutInflater (Android-skin-support, not served): an inflater
 * of skinnable views that SkinCompatManager.addInflater keeps. With only the default skin no view
 * is re-skinned, so nothing asks it for a view.
 */
public interface SkinLayoutInflater {
}
