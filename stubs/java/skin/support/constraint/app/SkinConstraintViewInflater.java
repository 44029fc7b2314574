// Stand-in for Android-skin-support's ConstraintLayout inflater (skin packages are not applied here).
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
