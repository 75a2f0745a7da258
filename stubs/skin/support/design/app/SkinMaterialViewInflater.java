package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

/**
 * Stand-in for skin.support.design.app.SkinMaterialViewInflater (Android-skin-support, not
 * served). The real one makes skinnable Material-design views; with only the default skin there
 * is nothing to re-skin, so the Material-design views are inflated as they are.
 */
public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
