/*
 * Checks how CustomSDCardLoader builds a skin file's path under the engine cache "skins" folder.
 * With no saved skin info the file name is appended directly. After skin info with id "2" is
 * saved, the file is looked up in a subfolder named by that id.
 */
package com.fennovel.circle.skin.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.webengine.util.file.FFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin loader looks for the package inside the folder of the skin the user applied. */
@RunWith(RobolectricTestRunner.class)
public class CustomSDCardLoaderTest {

    @Test
    public void skinPathFollowsTheAppliedSkin() {
        Application app = RuntimeEnvironment.getApplication();
        String skins = FFileUtil.getEngineCacheDir(app, "/JMSmallApp/skins/");
        CustomSDCardLoader loader = new CustomSDCardLoader();
        assertEquals(skins + "night.skin", loader.getSkinPath(app, "night.skin"));
        // Only the id appears in the resulting path; the skinName value plays no part in it.
        SharedPreferenceUtil.getInstance(app).saveSkinInfo("{\"id\":\"2\",\"skinName\":\"Ocean\"}");
        assertEquals(skins + "2/night.skin", loader.getSkinPath(app, "night.skin"));
    }
}
