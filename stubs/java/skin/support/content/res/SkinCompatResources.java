// Stand-in for Android-skin-support's skinned resources: only the app's default skin exists here,
// so colours and drawables come from the app's own resources (SkinCompatManager must be set up first).
package skin.support.content.res;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import skin.support.SkinCompatManager;

public class SkinCompatResources {
    private static final SkinCompatResources instance = new SkinCompatResources();

    public static SkinCompatResources getInstance() {
        return instance;
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(SkinCompatManager.getInstance().getContext(), resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(SkinCompatManager.getInstance().getContext(), resId);
    }
}
