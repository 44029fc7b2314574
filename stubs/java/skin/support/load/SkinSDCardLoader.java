// Stand-in for Android-skin-support's loader of skin packages from storage: skin packages are not
// loaded here, so a subclass only names where its packages would be and its strategy code.
package skin.support.load;

import android.content.Context;

public abstract class SkinSDCardLoader {
    protected abstract String getSkinPath(Context context, String skinName);

    public abstract int getType();
}
