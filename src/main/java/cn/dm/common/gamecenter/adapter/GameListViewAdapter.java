/*
 * Feeds a list of game rows: each row's views are inflated once and their child views are cached
 * in a ViewHolder kept as the row's tag. On every bind the GameListItem at that position fills the
 * holder itself, using the shared image loader from VolleyController. The adapter only counts,
 * indexes and recycles rows; what a row shows is up to the item.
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
import cn.dm.common.gamecenter.adapter.item.GameListItem;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.view.CustomButton;
import cn.dm.networktool.toolbox.NetworkImageView;

import java.util.List;

/**
 * 游戏列表适配器: one GameListItem a row.
 */
public class GameListViewAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Elements must be GameListItem, as getView casts each one. The list is held as passed, so
     * callers must call notifyDataSetChanged after changing it.
     */
    private final List gameList;

    public GameListViewAdapter(Context context, List games) {
        inflater = LayoutInflater.from(context);
        gameList = games;
    }

    @Override
    public int getCount() {
        return gameList.size();
    }

    @Override
    public Object getItem(int position) {
        return gameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as its tag, so the findViewById lookups happen
        // only once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dm_item_game, null);
            holder = new ViewHolder();
            holder.appIcon = (NetworkImageView) convertView.findViewById(R.id.game_newlist_appIcon);
            holder.appName = (TextView) convertView.findViewById(R.id.game_newlist_appName);
            holder.appType = (TextView) convertView.findViewById(R.id.game_newlist_appType);
            holder.gameInfoText = (TextView) convertView.findViewById(R.id.game_newlist_info_text);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.game_newlist_progressBar);
            holder.ll_download = convertView.findViewById(R.id.game_newlist_download);
            holder.downloadButton = (CustomButton) convertView.findViewById(R.id.game_newlist_download_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only on inflate, because a recycled row moves to a new position;
        // a click handler can then read the row's current position from the button.
        holder.downloadButton.setTag(position);
        ((GameListItem) gameList.get(position)).bindView(holder, position,
                VolleyController.getInstance().getImageLoader());
        return convertView;
    }

    public static class ViewHolder {
        public NetworkImageView appIcon;
        public TextView appName;
        public TextView appType;
        public TextView gameInfoText;
        public ProgressBar progress;
        public View ll_download;
        public CustomButton downloadButton;
    }
}
