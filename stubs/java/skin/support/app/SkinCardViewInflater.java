// Stand-in for Android-skin-support's CardView inflater (skin packages are not applied here).
package skin.support.app;

public class SkinCardViewInflater implements SkinLayoutInflater {
}
