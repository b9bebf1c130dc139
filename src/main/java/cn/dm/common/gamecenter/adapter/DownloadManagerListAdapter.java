/*
 * Backs a list of download entries, one row per entry. Each row's layout is inflated once, and its
 * subviews are cached in a ViewHolder stored as the row's tag. The entry itself fills the row
 * through bindViews, which gets the holder, this adapter and the shared image loader. The list
 * given to the constructor is held by reference, so removeItem and any outside change act on the
 * same list; outside changes appear only after notifyDataSetChanged.
 */
package cn.dm.common.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.item.DownLoadListItem;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.view.CustomButton;
import cn.dm.networktool.toolbox.NetworkImageView;

import java.util.List;

/**
 * 下载管理列表适配器: one DownLoadListItem a row.
 */
public class DownloadManagerListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Raw list: every element must be a DownLoadListItem, or the cast in getView throws
     * ClassCastException.
     */
    private final List downloadItems;

    public DownloadManagerListAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        downloadItems = items;
    }

    /** Removes the row at position; a position past the end changes nothing. */
    public void removeItem(int position) {
        // Only the upper bound is checked: with 3 rows, position 3 is ignored, while 2 removes the
        // last row and redraws the list.
        if (position < downloadItems.size()) {
            downloadItems.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return downloadItems.size();
    }

    @Override
    public Object getItem(int position) {
        return downloadItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so rows after a removed one take new ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so this branch inflates a layout
        // and looks up each subview once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dm_item_download_list, null);
            holder = new ViewHolder();
            holder.iv_logo = (NetworkImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_app_name = (TextView) convertView.findViewById(R.id.tv_app_name);
            holder.tv_app_size = (TextView) convertView.findViewById(R.id.tv_app_size);
            holder.tv_current_progress = (TextView) convertView.findViewById(R.id.tv_current_progress);
            holder.pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
            holder.rl_download = convertView.findViewById(R.id.download_list_item_rl_download);
            holder.btn_download_operations = (CustomButton) convertView.findViewById(R.id.tv_download_operations);
            holder.view_sliding_menu = convertView.findViewById(R.id.download_list_item_ll_sliding_menu);
            holder.view_detail = convertView.findViewById(R.id.rl_menu_detail);
            holder.tv_detail = convertView.findViewById(R.id.tv_detail);
            holder.view_driver = convertView.findViewById(R.id.driver);
            holder.view_delelte = convertView.findViewById(R.id.rl_menu_delete);
            holder.tv_delete = convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, because a recycled row still carries the position of the row it
        // showed before.
        holder.btn_download_operations.setTag(position);
        ((DownLoadListItem) downloadItems.get(position)).bindViews(convertView, position, holder, this,
                VolleyController.getInstance().getImageLoader());
        return convertView;
    }

    /**
     * Filled once per inflated row and reused whenever that row view is recycled.
     */
    public static class ViewHolder {
        public NetworkImageView iv_logo;
        public TextView tv_app_name;
        public TextView tv_app_size;
        public TextView tv_current_progress;
        public ProgressBar pb_progress;
        public View rl_download;
        public CustomButton btn_download_operations;
        public View view_sliding_menu;
        public View view_detail;
        public View tv_detail;
        public View view_driver;
        public View view_delelte;
        public View tv_delete;
    }
}
