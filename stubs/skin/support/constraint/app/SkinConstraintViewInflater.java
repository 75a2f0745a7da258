package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

/**
 * Stand-in for skin.support.constraint.app.SkinConstraintViewInflater (Android-skin-support, not
 * served). The real one makes skinnable ConstraintLayout views; with only the default skin there
 * is nothing to re-skin, so the ConstraintLayout views are inflated as they are.
 */
public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
