/*
 * A plain RecyclerView adapter that shows each shared UserDevice with a name, a rounded icon and a
 * selected or unselected marker. The marker only mirrors each device's isSelect flag; the adapter
 * never changes that flag, so a caller that toggles selection must notify the adapter to redraw.
 * Row taps are passed, together with the bound position, to an optional listener set through
 * setOnItemClickListener.
 */
package com.fennovel.circle.mvp.mine.sharemanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.circle.R;
import com.fennovel.circle.entity.device.UserDevice;

import java.util.List;

public class ShareDevicesAdapter extends RecyclerView.Adapter<ShareDevicesAdapter.ViewHolder>{
	private Context mContext;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show after a notify
	 * call.
	 */
	private List<UserDevice> userDevices;
	private OnItemClickListener onItemClickListener;

	public ShareDevicesAdapter(Context context, List<UserDevice> list) {
		mContext = context;
		userDevices = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_recycler_share_device_item, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		UserDevice device = userDevices.get(position);
		if(device.isSelect()){
			holder.ivSelectState.setBackground(mContext.getResources().getDrawable(R.drawable.circle_selected_blue_icon));
		}else{
			holder.ivSelectState.setBackground(mContext.getResources().getDrawable(R.drawable.circle_not_selected_gray_icon));
		}
		holder.tvDeviceName.setText(device.getDeviceName());
		if (!TextUtils.isEmpty(device.getIconUrl())) {
			// Corners are rounded with a 30-pixel radius and the image is decoded at 300x300; the
			// default icon stands in while loading, on error and for a null model.
			RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30))
					.override(300, 300)
					.error(R.drawable.icon_default)
					.fallback(R.drawable.icon_default)
					.placeholder(R.drawable.icon_default);
			Glide.with(mContext)
					.load(device.getIconUrl())
					.apply(requestOptions)
					.into(holder.ivDeviceIcon);
		} else {
			// Clearing first stops a load started for this holder's previous device from replacing
			// the default icon.
			Glide.with(mContext).clear(holder.ivDeviceIcon);
			holder.ivDeviceIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_default));
		}
		// The listener reports the position captured at this bind, so the row must be rebound
		// after items move for the number to stay in step with userDevices.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onItemClickListener != null) {
					onItemClickListener.onItemClick(view, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty rather than throwing.
		return userDevices == null ? 0 : userDevices.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView ivDeviceIcon;
		private ImageView ivSelectState;
		private TextView tvDeviceName;
		public ViewHolder(View view) {
			super(view);
			ivDeviceIcon = view.findViewById(R.id.ivDeviceIcon);
			ivSelectState = view.findViewById(R.id.ivSelectState);
			tvDeviceName = view.findViewById(R.id.tvDeviceName);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener{
		void onItemClick(View view, int position);
	}
}
