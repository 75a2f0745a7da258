package skin.support;

import android.app.Application;

import skin.support.app.SkinLayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for skin.support.SkinCompatManager of the Android-skin-support library (not served by
 * any registry). It keeps what the real manager keeps at init: the added view inflaters and the
 * two switches. This version ships no skin package, so loadSkin() loads the default skin, which
 * is the app's own resources: nothing is replaced.
 */
public class SkinCompatManager {
    private static volatile SkinCompatManager instance;

    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private boolean skinStatusBarColorEnable = true;
    private boolean skinWindowBackgroundEnable = true;
    /**
     * 当前皮肤名称，"" 为默认皮肤
     */
    private String skinName;

    private SkinCompatManager() {
    }

    public static SkinCompatManager withoutActivity(Application application) {
        if (instance == null) {
            synchronized (SkinCompatManager.class) {
                if (instance == null) {
                    instance = new SkinCompatManager();
                }
            }
        }
        return instance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        skinStatusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        skinWindowBackgroundEnable = enable;
        return this;
    }

    /**
     * 加载默认皮肤
     */
    public void loadSkin() {
        skinName = "";
    }
}
