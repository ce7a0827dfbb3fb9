package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdetor.lockbotfree.style.AnalogClockView2;
import com.obdetor.lockbotfree.vo.AnalogClockVO;
import com.obdetor.lockbotfree.vo.CustomAnalogClockVO;
import com.selrelin.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Analog Clock Gallery.
 */
public class AnalogClockGalleryAdapter extends BaseAdapter {

	private static final String TAG = AnalogClockGalleryAdapter.class.getSimpleName();

	private Context mContext = null;

	private List<AnalogClockVO> mClockList = null;

	/**
	 * Null array gives an empty gallery. Files that fail to load are logged and skipped, so
	 * positions need not match fileArray indexes.
	 */
	public AnalogClockGalleryAdapter(Context context, File[] fileArray) {
		mContext = context;
		mClockList = new ArrayList<AnalogClockVO>();
		if (fileArray != null) {
			for (int i = 0; i < fileArray.length; ++i) {
				final File f = fileArray[i];
				try {
					mClockList.add(AnalogClockVO.loadClock(f,context));
				} catch (Exception e) {
					LogUtils.e(TAG, "Unable load Analog Clock: " + f, e);
				}
			}
		}

	}

	public int getCount() {
		return mClockList.size();
	}

	public Object getItem(int position) {
		return mClockList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Only AnalogClockView2 instances are created here, so the cast of a recycled view holds.
		if (convertView == null) {
			convertView = new AnalogClockView2(mContext);
		}

		AnalogClockVO vo = mClockList.get(position);

		AnalogClockView2 clock = (AnalogClockView2) convertView;
		clock.loadDialImage(vo.getDialBitmap());
		clock.loadHourHand(vo.getHourBitmap());
		clock.loadMinuteHand(vo.getMinuteBitmap());

		return convertView;
	}

	/**
	 * Add new Analog clock in the gallery.
	 */
	public void addAnalogClock(AnalogClockVO vo) {

		// The custom clock is appended; any other clock is inserted before the last item so the
		// custom clock stays last; e.g. [A, B, C] becomes [A, B, vo, C].
		if (mClockList.isEmpty() || vo.getType() == AnalogClockVO.CUSTOM) {
			mClockList.add(vo);
		} else {
			mClockList.add(mClockList.size() - 1, vo);
		}
	}
	
	/**
	 * Get Custom clock object
	 */
	public CustomAnalogClockVO getCustomClock() {
		
		// Requires a non-empty list whose last item is a CustomAnalogClockVO; otherwise this
		// throws.
		return (CustomAnalogClockVO) mClockList.get(mClockList.size() - 1);
	}
}
