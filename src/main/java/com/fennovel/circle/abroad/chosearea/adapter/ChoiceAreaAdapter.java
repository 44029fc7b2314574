/*
 * Draws the area list for ChoiceAreaActivity and turns a row tap into a confirm dialog. Rows share
 * the activity's CountryInfo list, and the row whose isCurrentNode is 0 gets a check mark. Tapping
 * a non-current row whose region is "chn" offers a dialog that leads to the presenter's
 * gotoJimiCircle. Any other non-current row is marked selected at once; its dialog then either
 * saves the row and calls changePartition, or restores the earlier selection.
 */
package com.fennovel.circle.abroad.chosearea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fennovel.circle.R;
import com.fennovel.circle.abroad.chosearea.bean.CountryInfo;
import com.fennovel.circle.abroad.chosearea.presenter.ChoiceAreaPresenter;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.view.dialog.CommonDialog;

import java.util.ArrayList;

public class ChoiceAreaAdapter extends RecyclerView.Adapter {

    /**
     * This is the same object as the activity's list, so updataList there and the selection flags
     * changed here are both seen by each side.
     */
    private ArrayList<CountryInfo> countryList;

    private ChoiceAreaPresenter choiceAreaPresenter;

    public ChoiceAreaAdapter(ArrayList<CountryInfo> countryList, ChoiceAreaPresenter choiceAreaPresenter) {
        this.countryList = countryList;
        this.choiceAreaPresenter = choiceAreaPresenter;
    }

    //创建ViewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View row = inflater.inflate(R.layout.item_choice_area, viewGroup, false);

        ChoiceAreaHolder choiceAreaHolder = new ChoiceAreaHolder(row);
        return choiceAreaHolder;
    }

    //绑定数据,并设置点击事件
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        ChoiceAreaHolder itemHolder = (ChoiceAreaHolder) viewHolder;
        itemHolder.tv_country.setText(countryList.get(position).getNodeName());

        //点后继续弹窗操作
        itemHolder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows that are not already current respond, so tapping the checked row does
                // nothing. The handler reads the position captured when the row was bound.
                if (countryList.get(position).getIsCurrentNode() != 0){
                    // The "chn" row is never marked selected here; tapping it only opens the
                    // dialog.
                    if (countryList.get(position).getRegion().equals("chn")){//中国区域
                        gotoJimiCircle(v.getContext());
                    } else {
                        // The previous index must be read before resetChoseState moves the mark.
                        // For rows A (current), B and C and a tap on C, index is 0 and C shows as
                        // checked while the dialog is open; cancelling calls resetChoseState(0),
                        // which puts the mark back on A.
                        int index = getPreviousIndex();
                        resetChoseState(position);
                        saveAreaInfo(v.getContext(), countryList.get(position), index);
                    }
                }
            }
        });

        //如果不是最后一个就展示细分割线!是最后一个就展示粗分割线
        if (position < countryList.size() - 1) {
            // Every row except the last gets the thin divider. With three rows, positions 0 and 1
            // show the thin one and position 2 shows the thick one.
            itemHolder.hinderViewSmall.setVisibility(View.VISIBLE);
            itemHolder.hinderViewBig.setVisibility(View.GONE);
        } else {
            itemHolder.hinderViewSmall.setVisibility(View.GONE);
            itemHolder.hinderViewBig.setVisibility(View.VISIBLE);
        }

        //选择了哪一个，哪一个后面就出现对号，其他都不选中
        if (countryList.get(position).getIsCurrentNode() == 0) {
            // Visibility is set in both branches because holders are recycled and may still show a
            // previous row's state.
            itemHolder.img_chose.setVisibility(View.VISIBLE);
        } else {
            itemHolder.img_chose.setVisibility(View.GONE);
        }
    }

    //选择后，更新ui选中,将isCurrentNode置为0
    private void resetChoseState(int position) {
        // Every row is cleared before one is marked, keeping at most one selected row.
        for (int i = 0; i < countryList.size(); i++) {
            countryList.get(i).setIsCurrentNode(1);
        }

        // A negative position, such as -1 from getPreviousIndex, leaves every row cleared.
        if (position >= 0) {
            countryList.get(position).setIsCurrentNode(0);
        }
        // All rows are rebound, since both the old and the new check marks change.
        notifyDataSetChanged();
    }

    //上一次选中的是哪一个
    private int getPreviousIndex() {
        // Returns the first row whose isCurrentNode is 0; after resetChoseState there is at most
        // one such row.
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i).getIsCurrentNode() == 0) {
                return i;
            }
        }
        // With no row marked current, returns -1, so cancelling leaves no row selected.
        return -1;
    }

    //数量
    @Override
    public int getItemCount() {
        return countryList.size();
    }

    //保存地区信息
    public void saveAreaInfo(Context context, CountryInfo countryInfo, int index) {
        new CommonDialog(context).createDialog()
                .setContentText(context.getString(R.string.chose_area))
                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        // The whole CountryInfo, with isCurrentNode now 0, is stored as JSON. Its
                        // domain becomes the service environment before the presenter is told to
                        // switch region.
                        String countryInfoToJson = new Gson().toJson(countryInfo);
                        SharedPreferenceUtil.getInstance(v.getContext()).saveAreaInfo(countryInfoToJson);
                        SharedPreferenceUtil.getInstance(v.getContext()).setServiceEnvironment(countryInfo.getDomain());
                        //调用切换接口
                        choiceAreaPresenter.changePartition(countryInfo.getRegion());
                    }
                })
                .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(View v) {
                        // Puts back the mark that was on screen before the tap, undoing the early
                        // call to resetChoseState.
                        resetChoseState(index);
                    }
                })
                .showDialog();
    }

    //弹出继续进入吉米圈的选择框
    public void gotoJimiCircle(Context context) {
        new CommonDialog(context).createDialog()
                .setContentText(context.getString(R.string.goto_jimi_circle))
                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        // Only the confirm button acts here; the cancel listener does nothing, and
                        // the selection is left unchanged.
                        choiceAreaPresenter.gotoJimiCircle();
                    }
                })
                .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(View v) {

                    }
                })
                .showDialog();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    class ChoiceAreaHolder extends RecyclerView.ViewHolder {

        private TextView tv_country;
        private ImageView img_chose;
        private LinearLayout layout_item;
        private View hinderViewSmall;
        private View hinderViewBig;

        public ChoiceAreaHolder(View row) {
            super(row);
            tv_country = row.findViewById(R.id.tv_country);
            img_chose = row.findViewById(R.id.img_chose);
            layout_item = row.findViewById(R.id.layout_item);
            hinderViewSmall = row.findViewById(R.id.hinderView_small);
            hinderViewBig = row.findViewById(R.id.hinderView_big);
        }
    }
}
