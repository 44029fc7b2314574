// Stand-in for Android-skin-support's view inflater type (skin packages are not applied here).
package skin.support.app;

public interface SkinLayoutInflater {
}
