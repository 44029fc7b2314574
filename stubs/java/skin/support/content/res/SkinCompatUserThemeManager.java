// Stand-in for Android-skin-support's user theme: no user theme is set here, so applying changes nothing.
package skin.support.content.res;

public class SkinCompatUserThemeManager {
    private static final SkinCompatUserThemeManager instance = new SkinCompatUserThemeManager();

    public static SkinCompatUserThemeManager get() {
        return instance;
    }

    public void apply() {
    }
}
