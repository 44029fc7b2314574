// Stand-in for Android-skin-support: loading and applying skin packages is not done here (it would
// outgrow its callers), so the app always shows its default skin; loading a skin changes nothing
// and a given listener hears that it failed.
package skin.support;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.load.SkinSDCardLoader;

public class SkinCompatManager {
    private static volatile SkinCompatManager instance;
    private final Context context;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private final SparseArray<SkinSDCardLoader> strategies = new SparseArray<>();

    public interface SkinLoaderListener {
        void onFailed(String errMsg);
    }

    private SkinCompatManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SkinCompatManager withoutActivity(Application application) {
        synchronized (SkinCompatManager.class) {
            if (instance == null) {
                instance = new SkinCompatManager(application);
            }
        }
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SkinCompatManager addStrategy(SkinSDCardLoader strategy) {
        strategies.put(strategy.getType(), strategy);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    /** Restores the last chosen skin: only the default skin exists here, which is already shown. */
    public void loadSkin() {
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onFailed("skin packages are not loaded here; the default skin stays");
        }
    }

    /** The default skin never changes, so there is nothing to redraw. */
    public void notifyUpdateSkin() {
    }
}
