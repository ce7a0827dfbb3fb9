/*
 * Renders each theme from the inherited theme list as a playlist row with a preview, a name, an
 * in-playlist checkbox, a count of its play schedules, and a label shown when ProControl's style
 * check fails. A checkbox change writes the "01"/"00" playlist flag for that theme to the
 * database. If the local schedule list has no entry for the theme, it also inserts a default
 * schedule there and in the database. Taps on the schedule icon and rejected checks are reported
 * through the handler given at construction. Call setScheduleList before rows are drawn so the
 * per-theme counts are filled.
 */
package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.PlayListActivity;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.ProControl;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.PlayScheduleVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayListAdapter extends LocalThemeAdapter implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    
    private static final String TAG = PlayListAdapter.class.getSimpleName();
    
    private Handler mHandler = null;
    private List<PlayScheduleVO> mScheduleList = new ArrayList<PlayScheduleVO>();
    
    /**
     * Maps a theme id to the number of schedules in mScheduleList. refreshCountMap rebuilds it
     * whenever the list changes, so the two stay in step.
     */
    private Map<Long, Integer> scheduleCountMap = new HashMap<Long, Integer>();
    private String scheduleCountText = null;

    public PlayListAdapter(Context context, Handler handler) {
        super(context);
        mHandler = handler;
        // Read once here and appended after the number in every row.
        scheduleCountText = context.getResources().getString(R.string.playlist_schedule_count);
    }

    public void setScheduleList(List<PlayScheduleVO> scheduleList) {
        if (scheduleList != null) {
            // A null argument keeps the current list. The caller's list object itself is stored,
            // so defaults added in onCheckedChanged are appended to it as well.
            mScheduleList = scheduleList;
        }
        refreshCountMap();
    }
    
    /**
     * Clears the map and recounts in one pass. For example, schedules for theme ids 7, 7 and 9
     * give {7=2, 9=1}.
     */
    private void refreshCountMap() {
        List<PlayScheduleVO> scheduleList = this.mScheduleList;
        scheduleCountMap.clear();
        
        for (PlayScheduleVO vo : scheduleList) {
            Integer count = scheduleCountMap.get(vo.getThemeId());
            if (count == null) {
                count = 1;
            } else {
                count = count + 1;
            }
            scheduleCountMap.put(vo.getThemeId(), count);
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.playlist_item, null);
            holder = new ViewHolder();
            holder.previewImg = (ImageView)convertView.findViewById(R.id.playlist_item_thumb);
            holder.title = (TextView)convertView.findViewById(R.id.playlist_item_title);
            holder.isEnable = (CheckBox)convertView.findViewById(R.id.playlist_item_checkbox);
            holder.isEnable.setOnCheckedChangeListener(PlayListAdapter.this);
            holder.scheduleImg = (ImageView)convertView.findViewById(R.id.playlist_item_schedule);
            holder.scheduleImg.setOnClickListener(PlayListAdapter.this);
            holder.count = (TextView)convertView.findViewById(R.id.playlist_item_schedule_count);
            holder.proOnly = (TextView)convertView.findViewById(R.id.playlist_item_pro_only);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // The position is stored before the setChecked call below, because setChecked on a
        // recycled row can fire onCheckedChanged. That callback reads this position, finds the box
        // already matching the theme's stored flag, and returns without touching the database.
        holder.position = position;
        
        ThemeVO theme = getThemeList().get(position);
        holder.isEnable.setChecked("01".equals(theme.getInPlayList()));
        setupThemePreview(holder.previewImg, theme);
        
        holder.title.setText(theme.getThemeName());
        
        Integer count = scheduleCountMap.get(theme.getThemeId());
        // A theme with no schedule shows 0 followed by the count text; a theme with two schedules
        // shows 2.
        holder.count.setText((count == null ? 0 : count) + " " + scheduleCountText);
        
        if (ProControl.validThemeStyle(getContext(), theme.getStyle())) {
            holder.proOnly.setVisibility(View.GONE);
        } else {
            holder.proOnly.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    /**
     * Kept as the row's tag. The position field is rewritten on every bind, so the click and check
     * callbacks map a reused row to the theme it currently shows.
     */
    private class ViewHolder {
        ImageView previewImg;
        TextView title;
        CheckBox isEnable;
        ImageView scheduleImg;
        TextView count;
        TextView proOnly;
        int position;
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.playlist_item_schedule) {
            // The holder tag sits on an ancestor of the icon. It is looked up two levels up and,
            // failing that, three levels up.
            ViewHolder viewHolder = (ViewHolder)((View)v.getParent().getParent()).getTag();
            if (viewHolder == null) {
                viewHolder = (ViewHolder)((View)v.getParent().getParent().getParent()).getTag();
            }
            ThemeVO theme = getThemeList().get(viewHolder.position);
            // MSG_EDIT_SCHEDULE carries the theme id as obj.
            mHandler.sendMessage(Message.obtain(mHandler, PlayListActivity.MSG_EDIT_SCHEDULE, theme.getThemeId()));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (v.getId() == R.id.playlist_item_checkbox) {
            // The same tag lookup for the checkbox, one level up and then two.
            ViewHolder viewHolder = (ViewHolder)((View)v.getParent()).getTag();
            if (viewHolder == null) {
                viewHolder = (ViewHolder)((View)v.getParent().getParent()).getTag();
            }
            int position = viewHolder.position;
            ThemeVO theme = getThemeList().get(position);
            
            // Returning when the box already matches the stored flag keeps the setChecked calls,
            // from getView and from the rejection below, from writing anything.
            if (isChecked && "01".equals(theme.getInPlayList())) {
                //no change
                return;
            } else if (!isChecked && !"01".equals(theme.getInPlayList())) {
                //no change
                return;
            }
            if (isChecked) {
                boolean isValid = ProControl.validThemeStyle(getContext(), theme.getStyle());
                if (!isValid) {
                    // Unchecking calls back into this method. That call stops at the no-change
                    // check because the stored value is not "01". MSG_PRO_ONLY reports the rejected
                    // theme.
                    v.setChecked(false);
                    mHandler.sendMessage(Message.obtain(mHandler, PlayListActivity.MSG_PRO_ONLY));
                    return;
                }
            }
            
            // Reaching this point means the state really changed and, for a check, the style check
            // passed.
            DbUtils db = new DbUtils(getContext());
            
            theme.setInPlayList(isChecked ? "01" : "00");
            db.updateTheme(theme);
            
            // This runs for both checking and unchecking. Only the local list is searched, so a
            // theme gets at most one default schedule as long as that list mirrors the database.
            if (isScheduleExist(theme.getThemeId())) {
                LogUtils.d(TAG, "PlaySchedule Exist: " + theme.getThemeId());
            } else {
                PlayScheduleVO playSchedule = LockUtils.getDefaultPlaySchedule(theme.getThemeId());
                db.insertPlaySchedule(playSchedule);
                //Insert to local schedule list
                mScheduleList.add(playSchedule);
                // The count map is rebuilt so the new schedule shows as 1 in the row.
                refreshCountMap();
                LogUtils.d(TAG, "PlaySchedule Not Exist: " + theme.getThemeId() + ", Add New PlaySchedule");
            }
            
            // Redraws the rows so the count and checkbox reflect the change.
            notifyDataSetChanged();
        } else {
            LogUtils.d(TAG, "Checkbox id not match");
        }
    }

    private boolean isScheduleExist(long themeId) {
        List<PlayScheduleVO> scheduleList = this.mScheduleList;
        for (PlayScheduleVO vo : scheduleList) {
            if (vo.getThemeId() == themeId) {
                return true;
            }
        }
        return false;
    }

}
