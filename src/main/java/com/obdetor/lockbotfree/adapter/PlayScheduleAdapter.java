/*
 * Lists play schedules, one row each. A row shows either an all-day label or a start and end time,
 * then either an everyday label or seven weekday names colored by whether that day repeats. Each
 * row layout is inflated once and its views are cached in a holder. Every bind first hides all
 * optional views and then reveals only those that fit the schedule, so recycled rows carry nothing
 * over. Schedule flags are compared with the string "01" to mean set.
 */
package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.PlayScheduleVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlayScheduleAdapter extends BaseAdapter {
    
    private Context mContext = null;

    private LayoutInflater mInflater = null;
    /**
     * Starts empty, so getCount is 0 before any list is set.
     */
    private List<PlayScheduleVO> mScheduleList = new ArrayList<PlayScheduleVO>();
    
    public PlayScheduleAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setScheduleList(List<PlayScheduleVO> scheduleList) {
        // A null argument keeps the previous list. The list is kept by reference, and no change
        // notification is sent from here.
        if (scheduleList != null) {
            mScheduleList = scheduleList;
        }
    }
    
    @Override
    public int getCount() {
        return mScheduleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Null when the list is empty; otherwise the schedule at that position.
        return (getCount() == 0) ? null : mScheduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The schedule's database id serves as the row id rather than the position.
        return mScheduleList.get(position).getPlayScheduleId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.playschedule_item, null);
            holder = new ViewHolder();
            holder.startTime = (TextView)convertView.findViewById(R.id.playschedule_start_time);
            holder.timeSymbol = (TextView)convertView.findViewById(R.id.playschedule_time_symbol);
            holder.endTime = (TextView)convertView.findViewById(R.id.playschedule_end_time);
            holder.allDay = (TextView)convertView.findViewById(R.id.playschedule_all_day);
            holder.sunday = (TextView)convertView.findViewById(R.id.playschedule_set_sunday);
            // Weekday names come from DateUtils in medium length for the current locale. They are
            // set once at inflation because they never change per row.
            holder.sunday.setText(DateUtils.getDayOfWeekString(Calendar.SUNDAY, DateUtils.LENGTH_MEDIUM));
            holder.monday = (TextView)convertView.findViewById(R.id.playschedule_set_monday);
            holder.monday.setText(DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_MEDIUM));
            holder.tuesday = (TextView)convertView.findViewById(R.id.playschedule_set_tuesday);
            holder.tuesday.setText(DateUtils.getDayOfWeekString(Calendar.TUESDAY, DateUtils.LENGTH_MEDIUM));
            holder.wednesday = (TextView)convertView.findViewById(R.id.playschedule_set_wednesday);
            holder.wednesday.setText(DateUtils.getDayOfWeekString(Calendar.WEDNESDAY, DateUtils.LENGTH_MEDIUM));
            holder.thursday = (TextView)convertView.findViewById(R.id.playschedule_set_thursday);
            holder.thursday.setText(DateUtils.getDayOfWeekString(Calendar.THURSDAY, DateUtils.LENGTH_MEDIUM));
            holder.friday = (TextView)convertView.findViewById(R.id.playschedule_set_friday);
            holder.friday.setText(DateUtils.getDayOfWeekString(Calendar.FRIDAY, DateUtils.LENGTH_MEDIUM));
            holder.saturday = (TextView)convertView.findViewById(R.id.playschedule_set_saturday);
            holder.saturday.setText(DateUtils.getDayOfWeekString(Calendar.SATURDAY, DateUtils.LENGTH_MEDIUM));
            holder.everyday = (TextView)convertView.findViewById(R.id.playschedule_set_everyday);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // All time views are hidden first; otherwise a reused row could show both the all-day
        // label and the times.
        holder.allDay.setVisibility(View.GONE);
        holder.startTime.setVisibility(View.GONE);
        holder.timeSymbol.setVisibility(View.GONE);
        holder.endTime.setVisibility(View.GONE);
        
        PlayScheduleVO psVo = mScheduleList.get(position);
        
        if ("01".equals(psVo.getIsAllDay())) {
            holder.allDay.setVisibility(View.VISIBLE);
        } else {
            // Start and end are formatted as time of day only, so no date appears.
            holder.startTime.setText(DateUtils.formatDateTime(mContext, psVo.getStartTime(), DateUtils.FORMAT_SHOW_TIME));
            holder.endTime.setText(DateUtils.formatDateTime(mContext, psVo.getEndTime(), DateUtils.FORMAT_SHOW_TIME));
            holder.startTime.setVisibility(View.VISIBLE);
            holder.timeSymbol.setVisibility(View.VISIBLE);
            holder.endTime.setVisibility(View.VISIBLE);
        }
        
        // The same reset for the day labels, before choosing between the everyday label and the
        // per-day names.
        holder.sunday.setVisibility(View.GONE);
        holder.monday.setVisibility(View.GONE);
        holder.tuesday.setVisibility(View.GONE);
        holder.wednesday.setVisibility(View.GONE);
        holder.thursday.setVisibility(View.GONE);
        holder.friday.setVisibility(View.GONE);
        holder.saturday.setVisibility(View.GONE);
        holder.everyday.setVisibility(View.GONE);
        
        // LockUtils decides what counts as everyday. In that case only the everyday label shows,
        // and the seven day colors are left unset.
        if (LockUtils.isScheduleEveryday(psVo)) {
            holder.everyday.setVisibility(View.VISIBLE);
        } else {
            holder.sunday.setVisibility(View.VISIBLE);
            holder.monday.setVisibility(View.VISIBLE);
            holder.tuesday.setVisibility(View.VISIBLE);
            holder.wednesday.setVisibility(View.VISIBLE);
            holder.thursday.setVisibility(View.VISIBLE);
            holder.friday.setVisibility(View.VISIBLE);
            holder.saturday.setVisibility(View.VISIBLE);
            
            // A repeating day is drawn white and a non-repeating one dark gray. For example, a
            // schedule repeating Monday to Friday shows Sunday and Saturday in gray.
            holder.sunday.setTextColor(getDayOfWeekColor("01".equals(psVo.getRepeatSunday())));
            holder.monday.setTextColor(getDayOfWeekColor("01".equals(psVo.getRepeatMonday())));
            holder.tuesday.setTextColor(getDayOfWeekColor("01".equals(psVo.getRepeatTuesday())));
            holder.wednesday.setTextColor(getDayOfWeekColor("01".equals(psVo.getRepeatWednesday())));
            holder.thursday.setTextColor(getDayOfWeekColor("01".equals(psVo.getRepeatThursday())));
            holder.friday.setTextColor(getDayOfWeekColor("01".equals(psVo.getRepeatFriday())));
            holder.saturday.setTextColor(getDayOfWeekColor("01".equals(psVo.getRepeatSaturday())));
        }
        
        return convertView;
    }
    
    /**
     * Maps a repeat flag to the day label's text color.
     */
    private int getDayOfWeekColor(boolean isEnable) {
        return isEnable ? Color.WHITE : Color.DKGRAY;
    }
    
    private static class ViewHolder {
        TextView allDay;
        TextView startTime;
        TextView timeSymbol;
        TextView endTime;
        
        TextView sunday, monday, tuesday, wednesday, thursday, friday, saturday, everyday;
    }
}
