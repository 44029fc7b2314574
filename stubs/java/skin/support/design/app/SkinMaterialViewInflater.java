// Stand-in for Android-skin-support's material-design inflater (skin packages are not applied here).
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
