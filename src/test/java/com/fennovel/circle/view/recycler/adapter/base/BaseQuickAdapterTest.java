/*
 * Tests BaseQuickAdapter through a minimal TextAdapter that puts each string into the platform's
 * simple_list_item_1 layout. The first test checks the extra rows: a header at the top and a
 * loading row at the end once a load-more listener is set. It also checks that the load-more
 * listener fires once per page and that item clicks report positions within the data list. The
 * second test checks that with no data the empty view is the only row, even with a header added.
 */
package com.fennovel.circle.view.recycler.adapter.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    /**
     * Public and static so that EasyRefreshLayoutTest can reuse it.
     */
    public static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public TextAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // text1 is the TextView id inside simple_list_item_1.
            helper.setText(android.R.id.text1, item);
        }
    }

    @Test
    public void rowsHeaderLoadMoreAndClicksUseDataPositions() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.bindToRecyclerView(rv);
        adapter.addHeaderView(new TextView(rv.getContext()));
        final int[] loads = {0};
        adapter.setOnLoadMoreListener(() -> loads[0]++);
        final int[] clicked = {-1};
        adapter.setOnItemClickListener((a, v, position) -> clicked[0] = position);

        assertEquals(4, adapter.getItemCount()); // header, a, b, loading row
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals(BaseQuickAdapter.LOADING_VIEW, adapter.getItemViewType(3));

        // Adapter position 2 is data index 1, "b", because the header takes position 0.
        BaseViewHolder row = adapter.onCreateViewHolder(rv, adapter.getItemViewType(2));
        adapter.onBindViewHolder(row, 2);
        assertEquals("b", ((TextView) row.getView(android.R.id.text1)).getText().toString());

        BaseViewHolder loading = adapter.onCreateViewHolder(rv, BaseQuickAdapter.LOADING_VIEW);
        adapter.onBindViewHolder(loading, 3);
        // The second bind of the loading row does not ask again while the first request is
        // pending.
        adapter.onBindViewHolder(loading, 3);
        assertEquals("asked once until the page arrives", 1, loads[0]);
        adapter.loadMoreComplete();
        // After loadMoreComplete, binding the loading row again requests the next page.
        adapter.onBindViewHolder(loading, 3);
        assertEquals(2, loads[0]);

        // a laid-out row reports its data position (header not counted)
        FrameLayout parent = new FrameLayout(rv.getContext());
        parent.addView(rv, 400, 800);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 800);
        // The row at adapter position 2 is "b"; the listener receives 1, its index in the data.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, clicked[0]);
    }

    @Test
    public void emptyViewReplacesEverythingWhileNoData() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        // Null data is accepted and treated as an empty list.
        TextAdapter adapter = new TextAdapter(null);
        adapter.addHeaderView(new TextView(rv.getContext()));
        adapter.setEmptyView(new TextView(rv.getContext()));
        // While the empty view shows, the header is not counted as a row.
        assertEquals(1, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));
        adapter.setNewData(new ArrayList<>(Arrays.asList("x")));
        // After setNewData the rows are the header and "x", and the empty view no longer shows.
        assertEquals(2, adapter.getItemCount());
    }
}
