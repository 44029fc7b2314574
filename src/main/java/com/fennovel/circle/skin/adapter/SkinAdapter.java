/*
 * Backs a list of skins. Each row shows a name, a preview image and a download button. The button
 * label depends on whether the skin's folder exists on disk and on the download state held in
 * memory. One DownloadUtils is shared by every row. addDate sets its callback, which copies each
 * reported state onto the list entry with the same id and refreshes the list, then asks it for the
 * status of the last saved download. Tapping an installed preview opens the detail screen;
 * otherwise it starts a download, just as the button does.
 */
package com.fennovel.circle.skin.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.skin.bean.SkinInfo;
import com.fennovel.circle.skin.download.DownloadUtils;
import com.fennovel.circle.skin.download.SkinDownImp;
import com.fennovel.circle.skin.view.SkinDetailActivity;

import java.util.List;

public class SkinAdapter extends BaseAdapter {
    /**
     * Used for inflation, image loading, string lookup and starting activities.
     */
    private Context mContext;
    private List<SkinInfo> skinInfoList;
    private DownloadUtils downloadUtils;
    public SkinAdapter(Context context){
        this.mContext = context;
        downloadUtils =new DownloadUtils(mContext);
    }
    /**
     * getCount reads skinInfoList without a null check, so this must run before the adapter is
     * shown. The list is kept by reference, so state updates change the caller's objects.
     */
    public void addDate(List<SkinInfo> skinInfos){
        this.skinInfoList = skinInfos;
        downloadUtils.setSkinDownImp(new SkinDownImp() {
            @Override
            public void skinDownCallback(SkinInfo skinInfo) {
                // The callback receives a skin rebuilt from saved JSON, not one of these objects,
                // so it is matched by id. Every list entry needs a non-null id for the equals
                // call. A state outside the three constants, such as the default 0, leaves the
                // entry unchanged.
                for (int i = 0; i <skinInfos.size() ; i++) {
                    SkinInfo oldskinInfo = skinInfos.get(i);
                    if (oldskinInfo.getId().equals(skinInfo.getId())) {
                        if (skinInfo.getDownState() == SkinInfo.downOK) {
                            oldskinInfo.setDownState(SkinInfo.downOK);
                            Log.d("hdyip", "skinDownCallback: 真的下载成功了");
                        } else if (skinInfo.getDownState() == SkinInfo.downing) {
                            oldskinInfo.setDownState(SkinInfo.downing);
                        } else if (skinInfo.getDownState() == SkinInfo.downFail) {
                            oldskinInfo.setDownState(SkinInfo.downFail);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        // This may call the callback at once, restoring the state of a download started in an
        // earlier session.
        downloadUtils.checkStatus();
    }


    @Override
    public int getCount() {
        return skinInfoList.size();
    }

    /**
     * Returns the position itself rather than the SkinInfo at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SkinInfo skinInfo = skinInfoList.get(position);
        ViewHolder viewHolder;
        // Inflates and caches child lookups only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_skin_layout,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.img_skin = convertView.findViewById(R.id.img_skin);
            viewHolder.tvSkinName = convertView.findViewById(R.id.tvSkinName);
            viewHolder.tvSkinDown = convertView.findViewById(R.id.tvSkinDown);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.tvSkinName.setText(skinInfo.getSkinName());
        Glide.with(mContext)
                .load(skinInfo.getTopicPreviewUrl())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default)
                        .error(R.drawable.icon_default))
                .into(viewHolder.img_skin);

        // A final copy so that the click listener below can capture the holder.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.img_skin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadUtils.isDownOk(skinInfo)){
                    Intent intent=new Intent(mContext, SkinDetailActivity.class);
                    intent.putExtra(SkinInfo.SKIN_INFO_KEY,skinInfo);
                    mContext.startActivity(intent);
                }else{
                    downSkin(finalViewHolder.tvSkinDown,skinInfo);
                }
            }
        });

        viewHolder.tvSkinDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downSkin(v,skinInfo);
            }
        });
        // Recycled rows may still be disabled from a previous skin, so the button is re-enabled
        // before the check below.
        viewHolder.tvSkinDown.setEnabled(true);
        if (downloadUtils.isDownOk(skinInfo)){
            viewHolder.tvSkinDown.setText(mContext.getString(R.string.skin_downOk));
            viewHolder.tvSkinDown.setEnabled(false);
        }else{
            viewHolder.tvSkinDown.setText(mContext.getString(R.string.skin_download));
        }
        // These states override the label set above. For example, a skin whose folder exists but
        // is in state downing shows the downloading text, yet its button stays disabled.
        if (skinInfo.getDownState()==SkinInfo.downFail){
            viewHolder.tvSkinDown.setText(mContext.getString(R.string.skin_fail));
        }else if (skinInfo.getDownState()==SkinInfo.downing){
            viewHolder.tvSkinDown.setText(mContext.getString(R.string.skin_downloading));
        }
        return convertView;
    }
    /**
     * Does nothing when the skin has no Android package URL. Otherwise it disables the tapped
     * view, marks the skin as downloading, removes the previously recorded download task, then
     * enqueues this one.
     */
    private void downSkin(View view,SkinInfo skinInfo){
        if (skinInfo.getTopicUrlAndroid()==null || skinInfo.getTopicUrlAndroid().length()==0){
            return;
        }

        view.setEnabled(false);
        skinInfo.setDownState(SkinInfo.downing);

        String info = SharedPreferenceUtil.getInstance(mContext).getSkinInfoForDownLoad();
        SkinInfo skinInfo1 = new Gson().fromJson(info,SkinInfo.class);
        // -1 means nothing is saved, so no task is removed.
        Long id=-1L;
        if (skinInfo1!=null){
            id=skinInfo1.getDownloadId();
        }
        if (id>=0){
            downloadUtils.clearCurrentTask(id);
        }
        downloadUtils.downloadAPK(skinInfo);
        // Refreshes so the row shows the downloading label straight away.
        notifyDataSetChanged();
    }

    /**
     * Caches the three child views of a row so getView avoids repeated findViewById calls.
     */
    private static class ViewHolder {
        ImageView img_skin;
        TextView tvSkinDown;
        TextView tvSkinName;
    }
}
