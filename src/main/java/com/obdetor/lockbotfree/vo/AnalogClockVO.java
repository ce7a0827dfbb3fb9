/*
 * Represents an analog clock face loaded from a zip archive: a dial image, hour and minute hand
 * images, an identifying UUID, and the pixel density the images were drawn for. loadClock reads
 * the archive entry by entry, matching names case-insensitively. It returns an instance only when
 * all three images and the UUID were found, after rescaling the images from their stored density
 * to the screen's. Equality is by UUID, and recycle frees the bitmaps.
 */
package com.obdetor.lockbotfree.vo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.IOUtils;
import com.selrelin.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AnalogClockVO {

  private static final String TAG = AnalogClockVO.class.getSimpleName();

  public static final int NORMAL = 0;
  public static final int CUSTOM = 1;

  private String zipPath;
  private Bitmap dialBitmap;
  private Bitmap hourBitmap;
  private Bitmap minuteBitmap;
  private Bitmap galleryBitmap;
  private UUID uuid = null;
  /**
   * Density the images were drawn for; stays 1.0 unless density.key supplies a positive number.
   */
  private float density = 1.0f;

  public AnalogClockVO(Context context) {

  }

  public static AnalogClockVO loadClock(File clockZip, Context context) throws Exception {

    long time = System.currentTimeMillis();

    Bitmap dialBitmap = null;
    Bitmap hourBitmap = null;
    Bitmap minuteBitmap = null;
    FileInputStream fin = null;
    ZipInputStream zin = null;

    try {
      fin = new FileInputStream(clockZip);
      zin = new ZipInputStream(fin);

      AnalogClockVO result = new AnalogClockVO(context);
      result.setZipPath(clockZip.getPath());

      ZipEntry ze = null;

      // Each getNextEntry positions zin at that entry's data, so decodeStream and IOUtils.toString
      // read only the current entry. If a name appears twice, the later entry overwrites the
      // earlier result.
      while ((ze = zin.getNextEntry()) != null) {

        String filePath = ze.getName();

        if ("clock_dial.png".equalsIgnoreCase(filePath)) {
          dialBitmap = BitmapFactory.decodeStream(zin);
        }
        else if ("clock_hand_hour.png".equalsIgnoreCase(filePath)) {
          hourBitmap = BitmapFactory.decodeStream(zin);
        }
        else if ("clock_hand_minute.png".equalsIgnoreCase(filePath)) {
          minuteBitmap = BitmapFactory.decodeStream(zin);
        }
        else if ("clock.key".equalsIgnoreCase(filePath)) {
          String uuidString = IOUtils.toString(zin, "UTF-8");
          // UUID.fromString throws on malformed text; the outer catch logs and rethrows it, so a
          // bad key fails the whole load.
          result.setUuid(UUID.fromString(uuidString));
        }
        else if ("density.key".equalsIgnoreCase(filePath)) {
          String densityString = IOUtils.toString(zin, "UTF-8");
          // A malformed density is logged and ignored, which leaves the density at 1.0 and lets
          // the load continue.
          try {
            result.setDensity(Float.parseFloat(densityString));
          }
          catch (Exception e) {
            LogUtils.e(TAG, "Density Parse Error", e);
          }
        }
      }

      if (dialBitmap != null && hourBitmap != null && minuteBitmap != null
          && result.getUuid() != null) {

        // Rescaling is considered only when the stored density is not 1.0. For example, images
        // marked 2.0 on a 3.0 screen give a rescale of 1.5, while images marked 2.0 on a 2.0
        // screen give 1 and are left unscaled.
        if (result.getDensity() != 1.0f) {

          final float targetDensity = context.getResources().getDisplayMetrics().density;
          final float rescale = targetDensity / result.getDensity();

          if (rescale != 1) {
            LogUtils.d(TAG, "Analog rescale: " + rescale + ", Cur Density: " + targetDensity
                + ", Img Density: " + result.getDensity());

            dialBitmap = GraphUtils.scaleBitmap(dialBitmap, rescale);
            hourBitmap = GraphUtils.scaleBitmap(hourBitmap, rescale);
            minuteBitmap = GraphUtils.scaleBitmap(minuteBitmap, rescale);
          }
        }

        result.setDialBitmap(dialBitmap);
        result.setHourBitmap(hourBitmap);
        result.setMinuteBitmap(minuteBitmap);

        return result;
      }
      else {
        throw new Exception("Zip file is incomplete");
      }

    }
    catch (Exception e) {
      LogUtils.e(TAG, "Load clock image exception", e);
      throw e;
    }
    finally {
      // Runs on success and on failure; both streams are closed, and the logged time covers the
      // whole load, including a failed one.
      IOUtils.closeQuietly(zin);
      IOUtils.closeQuietly(fin);
      time = System.currentTimeMillis() - time;
      LogUtils.d(TAG, "Load Analog Clock: " + time);
    }
  }

  public float getDensity() {
    return density;
  }

  public void setDensity(float density) {
    // Non-positive values are ignored and the previous density is kept, so the division in
    // loadClock never has a zero or negative divisor.
    if (density <= 0) {
      return;
    }
    this.density = density;
  }

  public String getZipPath() {
    return zipPath;
  }

  public void setZipPath(String zipPath) {
    this.zipPath = zipPath;
  }

  public Bitmap getDialBitmap() {
    return dialBitmap;
  }

  public void setDialBitmap(Bitmap dialBitmap) {
    this.dialBitmap = dialBitmap;
  }

  public Bitmap getHourBitmap() {
    return hourBitmap;
  }

  public void setHourBitmap(Bitmap hourBitmap) {
    this.hourBitmap = hourBitmap;
  }

  public Bitmap getMinuteBitmap() {
    return minuteBitmap;
  }

  public void setMinuteBitmap(Bitmap minuteBitmap) {
    this.minuteBitmap = minuteBitmap;
  }

  /**
   * CustomAnalogClockVO overrides this to return CUSTOM.
   */
  public int getType() {
    return NORMAL;
  }

  public Bitmap getGalleryBitmap() {
    return galleryBitmap;
  }

  public void setGalleryBitmap(Bitmap galleryBitmap) {
    this.galleryBitmap = galleryBitmap;
  }

  @Override
  public boolean equals(Object o) {
    // Two clocks are equal when their UUIDs match; any other object goes to Object.equals, which
    // is false for an object of another type.
    if (o instanceof AnalogClockVO)
      return ((AnalogClockVO) o).getUuid().equals(uuid);

    return super.equals(o);
  }

  public UUID getUuid() {
    return uuid;
  }

  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }

  /**
   * Each bitmap is nulled after recycling, so a second call skips it and the getters then return
   * null.
   */
  public void recycle() {
    if (dialBitmap != null) {
      dialBitmap.recycle();
      dialBitmap = null;
    }
    if (hourBitmap != null) {
      hourBitmap.recycle();
      hourBitmap = null;
    }
    if (minuteBitmap != null) {
      minuteBitmap.recycle();
      minuteBitmap = null;
    }
    if (galleryBitmap != null) {
      galleryBitmap.recycle();
      galleryBitmap = null;
    }
  }
}
