/*
 * Shows one cell per game and inflates a cell only when no recycled one is given. It fills the
 * icon from the game's icon address through the shared image loader and sets the name text.
 * Elements of the list must be GameAppInfo.
 */
package cn.dm.common.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.networktool.toolbox.NetworkImageView;

import java.util.List;

/**
 * "猜你喜欢": one cell per game, its icon and name.
 */
public class GuessYouLikeGridViewAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List games;

    public GuessYouLikeGridViewAdapter(Context context, List games) {
        inflater = LayoutInflater.from(context);
        this.games = games;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell has every field filled again below, so nothing from the previous game is
        // left.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dm_item_related_app, null);
        }
        GameAppInfo game = (GameAppInfo) games.get(position);
        // The views are looked up on every call; no holder is kept.
        NetworkImageView icon = (NetworkImageView) convertView.findViewById(R.id.iv_app_icon);
        // Set before the URL so the placeholder shows while the new icon loads.
        icon.setDefaultImageResId(R.drawable.dm_u_list_logo);
        icon.setImageUrl(game.getIcon(), VolleyController.getInstance().getImageLoader());
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(game.getName());
        return convertView;
    }
}
