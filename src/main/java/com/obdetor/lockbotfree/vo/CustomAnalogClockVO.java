/*
 * Builds an analog clock from three image files chosen on disk and packs them into a zip that
 * AnalogClockVO.loadClock can read. Each file-path setter also decodes its image into the parent's
 * bitmap. isFileFull reports whether all three paths and bitmaps are set, the state toZip relies
 * on.
 */
package com.obdetor.lockbotfree.vo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.ZipUtils;

import java.io.File;
import java.util.UUID;

public class CustomAnalogClockVO extends AnalogClockVO {
  protected String dialFilePath;
  protected String hourFilePath;
  protected String minuteFilePath;

  public CustomAnalogClockVO(Context context) {
    super(context);
  }

  @Override
  public int getType() {
    return CUSTOM;
  }

  /**
   * A path whose file cannot be decoded leaves its bitmap null, so this returns false even when
   * all three paths are set.
   */
  public boolean isFileFull() {
    return getDialBitmap() != null && getHourBitmap() != null && getMinuteBitmap() != null
        && dialFilePath != null && hourFilePath != null && minuteFilePath != null;
  }

  public void toZip(String targetFile) throws Exception {

    File targetFolder = new File(targetFile);
    targetFolder.getParentFile().mkdirs();

    // clock.key is written beside the target zip as a temporary file and deleted in finally,
    // whether or not zipping succeeds.
    File uuidFile = new File(targetFolder.getParent() + File.separator + "clock.key");

    // A new random UUID on every call, so each zip gets its own identity; it is written only into
    // the archive, not into this object's uuid field.
    String id = UUID.randomUUID().toString();

    FileUtils.writeStringToFile(uuidFile, id, "UTF-8");

    try {
      File[] source = new File[] {
        new File(dialFilePath), new File(hourFilePath), new File(minuteFilePath),
        new File(uuidFile.getPath())
      };
      // Entry names match those loadClock looks for. No density.key is written, so loading keeps
      // the density at 1.0 and skips rescaling.
      String[] in = new String[] {
        "clock_dial.png", "clock_hand_hour.png", "clock_hand_minute.png", "clock.key"
      };

      ZipUtils.zipFile(source, in, targetFile);

      setZipPath(targetFile);

    }
    catch (Exception e) {
      throw e;

    }
    finally {
      FileUtils.deleteQuietly(uuidFile);
    }
  }

  public String getDialFilePath() {
    return dialFilePath;
  }

  public void setDialFilePath(String dialFilePath) {
    this.dialFilePath = dialFilePath;

    // decodeFile returns null when the file is missing or not a decodable image; the path is
    // stored either way.
    Bitmap tmp = BitmapFactory.decodeFile(dialFilePath);
    super.setDialBitmap(tmp);
  }

  public String getHourFilePath() {
    return hourFilePath;
  }

  public void setHourFilePath(String hourFilePath) {
    this.hourFilePath = hourFilePath;

    Bitmap tmp = BitmapFactory.decodeFile(hourFilePath);
    super.setHourBitmap(tmp);
  }

  public String getMinuteFilePath() {
    return minuteFilePath;
  }

  public void setMinuteFilePath(String minuteFilePath) {
    this.minuteFilePath = minuteFilePath;

    Bitmap tmp = BitmapFactory.decodeFile(minuteFilePath);
    super.setMinuteBitmap(tmp);
  }

}
