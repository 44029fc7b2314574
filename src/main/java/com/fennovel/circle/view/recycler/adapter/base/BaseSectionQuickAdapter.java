/*
 * Splits a BaseQuickAdapter's list into section headers and rows by each entity's isHeader flag.
 * getDefItemViewType tags headers with SECTION_HEADER_VIEW, onCreateDefViewHolder inflates
 * mSectionHeadResId for that tag, and bindData sends headers to convertHead while every other view
 * type goes to the parent's binding.
 */
package com.fennovel.circle.view.recycler.adapter.base;

import android.view.ViewGroup;

import com.fennovel.circle.view.recycler.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * A BaseQuickAdapter whose header entities use their own layout and are bound by convertHead.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * View type of header rows; every non-header row reports 0, and any other view type equal to
     * this value would also be created and bound as a header.
     */
    protected static final int SECTION_HEADER_VIEW = 0x00000444;
    private final int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void bindData(K holder, T item, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            convertHead(holder, item);
        } else {
            super.bindData(holder, item, viewType);
        }
    }

    protected abstract void convertHead(K helper, T item);
}
