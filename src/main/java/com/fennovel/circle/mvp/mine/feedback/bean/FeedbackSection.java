/*
 * Wraps a UserDevice as a list row for FeedbackAdapter. The two-argument constructor makes a
 * header row with a title, and the one-argument constructor makes an item row holding the device.
 */
package com.fennovel.circle.mvp.mine.feedback.bean;

import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.view.recycler.adapter.base.entity.SectionEntity;

public class FeedbackSection extends SectionEntity<UserDevice> {
    public FeedbackSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public FeedbackSection(UserDevice userDeviceEntity) {
        super(userDeviceEntity);
    }
}
