/*
 * Supplies gallery cells for theme items, each showing a decoded thumbnail with a faded mirror
 * image under it. Thumbnails and reflections are cached by thumbnail path in maps of weak
 * references. The garbage collector may reclaim those bitmaps, and a miss simply decodes again. A
 * reflection is first looked for as an "_r" image file beside the thumbnail; if none is found, it
 * is built from the bottom quarter of the thumbnail, written there as PNG and cached. setThemeList
 * replaces the items and clears both caches, while addThemes appends without clearing.
 */
package com.obdetor.lockbotfree.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.vo.ExtThemeVO;
import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.SysUtils;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeGalleryAdapter extends BaseAdapter  {
    
    private static final String TAG = ThemeGalleryAdapter.class.getSimpleName();
    
    /**
     * Never null after construction, because setThemeList swaps in an empty list for null.
     */
    private List<ExtThemeVO> mThemeList = null;
    private LayoutInflater mInflater = null;
    
    /**
     * Keys are thumbnail paths. Values are weak, so a lookup can return null, and the bitmap is
     * then rebuilt.
     */
    private HashMap<String, Reference<Bitmap>> thumbMap = null;
    private HashMap<String, Reference<Bitmap>> refectMap = null;
    
    private Context mContext = null;
    
    public ThemeGalleryAdapter(Context c, List<ExtThemeVO> themeList) {
        this.mContext = c;
        mInflater = LayoutInflater.from(c);
        thumbMap = new HashMap<String, Reference<Bitmap>>();
        refectMap = new HashMap<String, Reference<Bitmap>>();
        setThemeList(themeList);
    }
    
    @Override
    public int getCount() {
        return this.mThemeList.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= this.mThemeList.size() ? null : this.mThemeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.theme_gallery_item, null);
            holder = new ViewHolder();
            holder.thumb = (ImageView)convertView.findViewById(R.id.theme_gallery_img);
            holder.bar = (ProgressBar)convertView.findViewById(R.id.theme_gallery_progress);
            holder.shadow = (ImageView)convertView.findViewById(R.id.theme_gallery_img_shadow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        if (position >= getCount()) {
            //Check out of bound
            convertView = null;
        } else {
            ExtThemeVO theme = getTheme(position);
            genView(theme, holder);
        }
        
        return convertView;
    }
    
    public void genView(ExtThemeVO theme, ViewHolder holder) {
        // The progress bar is hidden on every bind.
        holder.bar.setVisibility(View.GONE);
        
        //From theme folder
        String thumbPath = theme.getThemeThumbPath();
        // A missing path or a failed decode clears both images, so a recycled cell does not keep
        // an old bitmap.
        if (thumbPath == null || "".equals(thumbPath)) {
            holder.thumb.setImageDrawable(null);
            holder.shadow.setImageDrawable(null);
        } else {
            Bitmap thumbImg = getThumbImg(thumbPath);
            
            if (thumbImg == null) {
                holder.thumb.setImageDrawable(null);
                holder.shadow.setImageDrawable(null);
            } else {
                holder.thumb.setImageBitmap(thumbImg);
                holder.shadow.setImageBitmap(getRefectionImg(thumbPath, thumbImg));
            }
        }
    }
    
    public void setThemeList(List<ExtThemeVO> themeList) {
        if (themeList == null) {
            this.mThemeList = new ArrayList<ExtThemeVO>();
        } else {
            this.mThemeList = themeList;
        }
        thumbMap.clear();
        refectMap.clear();
    }
    
    private Bitmap getThumbImg(String thumbPath) {
        Reference<Bitmap> thumbRef = thumbMap.get(thumbPath);
        Bitmap thumbImg = null;
        if (thumbRef != null) {
            thumbImg = thumbRef.get();
            if (thumbImg != null) {
                return thumbImg;
            }
        }
        
        // Decoding targets 160x220 dp converted to pixels. The reflection below uses 160x55 dp, a
        // quarter of that height, matching the rows refectBitmap produces.
        int w = SysUtils.dip2Px(mContext, 160f);
        int h = SysUtils.dip2Px(mContext, 220f);
        
        thumbImg = GraphUtils.decodeLargeImage(thumbPath, w, h);
        if (thumbImg != null) {
            thumbMap.put(thumbPath, new WeakReference<Bitmap>(thumbImg));
        } else {
            thumbImg = null;
        }
        
        return thumbImg;
    }
    
    private Bitmap getRefectionImg(String thumbPath, Bitmap thumbImg) {
        Reference<Bitmap> refectRef = refectMap.get(thumbPath);
        Bitmap refectImg = null;
        if (refectRef != null) {
            refectImg = refectRef.get();
            if (refectImg != null) {
                return refectImg;
            }
        }
        
        //Check cached refection image
        String ext = FileUtils.getExtension(thumbPath);
        // The cache file sits beside the thumbnail with "_r" before the extension; for example,
        // theme.png gives theme_r.png.
        String cacheFilePath = thumbPath.replace("."+ext, "_r."+ext);
        int w = SysUtils.dip2Px(mContext, 160f);
        int h = SysUtils.dip2Px(mContext, 55f);
        refectImg = GraphUtils.decodeLargeImage(cacheFilePath, w, h);
        if (refectImg != null) {
            refectMap.put(thumbPath, new WeakReference<Bitmap>(refectImg));
            return refectImg;
        }
        
        //No cache yet, generate the reflection and store it
        refectImg = refectBitmap(thumbImg);
        if (refectImg != null) {
            try {
                File cacheFile = new File(cacheFilePath);
                // Parent folders are created before writing. A failed write is only logged, and
                // the generated bitmap is still cached and returned.
                cacheFile.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(cacheFile);
                try {
                    refectImg.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, "", e);
            }
            refectMap.put(thumbPath, new WeakReference<Bitmap>(refectImg));
        } else {
            refectImg = null;
        }
        
        return refectImg;
    }

    private Bitmap refectBitmap(Bitmap bitmap) {
        long s = System.currentTimeMillis();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        
        // Uses integer division, so a 220-pixel-high thumbnail gives 55 reflection rows.
        float reflectionHeight = h/4;
          
        //Create a bitmap with the reflection size  
        Bitmap canvasBitmap = Bitmap.createBitmap(w, (int)reflectionHeight, Bitmap.Config.ARGB_8888);  

        // Copy the bottom rows upside down with a fading alpha
        int[] reflectData = new int[bitmap.getWidth() + 1];
        float currentAlpha = 150.0f;
        // Alpha falls linearly from 150. With 55 rows, deltaAlpha is about 2.73, so row 0 gets 150
        // and row 54 gets 2.
        float deltaAlpha = currentAlpha / (reflectionHeight);
        for (int y = 0; y < reflectionHeight; y++) {
            // Row y of the reflection copies source row h-1-y. The thumbnail's bottom row
            // therefore comes first, which mirrors the image.
            bitmap.getPixels(reflectData, 0, w, 0, h - 1 - y, w, 1);
            int alpha = (int) (currentAlpha - (y * deltaAlpha));
            if (alpha < 0) {
                alpha = 0;
            }

            for (int x = w-1; x >= 0; x--) {
                // Keeps the RGB bits and replaces the alpha byte. Because & binds tighter than |,
                // this is (pixel & 0x00FFFFFF) | (alpha << 24).
                reflectData[x] = reflectData[x] & 0x00FFFFFF | (alpha << 24);
            }
            
            canvasBitmap.setPixels(reflectData, 0, w, 0, y, w, 1);
        }
        
        
        long e = System.currentTimeMillis();
        // Only the elapsed time is logged.
        LogUtils.d(TAG, "Refect Cost: " + (e - s));
          
        return canvasBitmap;  
    }
    
    
    public ExtThemeVO getTheme(int position) {
        return mThemeList.get(position);
    }
    
    public void addThemes(List<ExtThemeVO> themeList) {
        if (themeList != null) {
            // Appends to the current list. Cached bitmaps stay valid because they are keyed by
            // path.
            mThemeList.addAll(themeList);
        }
    }
    
    public static class ViewHolder {
        ProgressBar bar;
        ImageView thumb;
        ImageView shadow;
    }
}
