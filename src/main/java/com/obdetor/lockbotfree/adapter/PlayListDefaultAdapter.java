/*
 * Shows the inherited theme list as plain rows with a preview image and a name. A pro-only label
 * becomes visible when ProControl's style check fails for the theme. Unlike the playlist adapter,
 * it has no checkbox, no schedule counts and no click handling.
 */
package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.ProControl;
import com.obdetor.lockbotfree.vo.ThemeVO;

public class PlayListDefaultAdapter extends LocalThemeAdapter {

    public PlayListDefaultAdapter(Context context) {
        super(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Views are found once at inflation and cached in the row tag, so recycled rows skip
            // findViewById.
            convertView = getLayoutInflater().inflate(R.layout.playlist_default_themelist_item, null);
            holder = new ViewHolder();
            holder.previewImg = (ImageView)convertView.findViewById(R.id.theme_preview_img);
            holder.title = (TextView)convertView.findViewById(R.id.theme_title);
            holder.proOnly = (TextView)convertView.findViewById(R.id.playlist_item_pro_only);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        ThemeVO theme = getThemeList().get(position);
        setupThemePreview(holder.previewImg, theme);
        
        holder.title.setText(theme.getThemeName());
        // Visibility is set in both branches because a recycled row may still carry the previous
        // theme's state.
        if (ProControl.validThemeStyle(getContext(), theme.getStyle())) {
            holder.proOnly.setVisibility(View.GONE);
        } else {
            holder.proOnly.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
    
    private static class ViewHolder {
        ImageView previewImg;
        TextView title;
        TextView proOnly;
    }
}
