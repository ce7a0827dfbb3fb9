/*
 * Reads and writes a theme package: a preview image's bytes followed directly by a zip archive.
 * decodeFile copies the leading getThemeZipStart() bytes out as preview.png and then walks the zip
 * entries. It extracts only the entries whose names match archive-relative paths already held on
 * the theme, and swaps each such path for the extracted file's path. packageFile does the reverse:
 * it writes the thumbnail, then a zip of the style, clock, background and sound files under fixed
 * entry names, then a lockbot.json built from a copy whose paths point at those entries.
 * createTheme builds screen-sized default themes for style codes "01" to "08".
 */
package com.obdetor.lockbotfree.vo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.ProControl;
import com.selrelin.common.utils.FileUtils;
import com.selrelin.common.utils.IOUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.MathUtils;
import com.selrelin.common.utils.SysUtils;
import com.selrelin.common.utils.ZipUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Declares no instance fields of its own, so every value read or set here goes through the
 * inherited ThemeVO accessors; the statics decode and create themes, and the instance methods
 * package one.
 */
public class ExtThemeVO extends ThemeVO {
  // ---------------------------------------- Public Static Methods
  public static void decodeFile(File themeFile, String outFolderPath, ExtThemeVO theme, Context context) throws Exception {
    // The streams are declared before the try so the finally block can close whichever ones were
    // opened, even when an early step throws.
    ZipInputStream zipIn = null;
    FileInputStream fin = null;
    FileOutputStream imgOut = null;

    try {
      // Both this path and every entry path below are built by plain concatenation, so
      // outFolderPath must end with a separator; for example "/themes/7/" gives
      // "/themes/7/preview.png".
      String previewPath = outFolderPath + "preview.png";
      fin = new FileInputStream(themeFile);
      // The theme must already carry the preview length as its zip start offset. Reading that
      // prefix leaves fin positioned at the first zip byte, which is why the same stream is
      // wrapped by ZipInputStream below instead of reopening the file.
      final byte[] previewFileBytes = new byte[(int) theme.getThemeZipStart()];
      fin.read(previewFileBytes);
      FileUtils.writeByteArrayToFile(new File(previewPath), previewFileBytes);

      theme.setThemeThumbPath(previewPath);
      LogUtils.d(TAG, "Decode Preview File: " + previewPath);

      String backgroundURI = null;

      // The canonical form resolves ".." and symbolic links, so this folder is the fixed boundary
      // that isInsideFolder checks every entry against.
      final File outFolder = new File(previewPath).getCanonicalFile().getParentFile();

      zipIn = new ZipInputStream(fin);
      ZipEntry entry;
      while ((entry = zipIn.getNextEntry()) != null) {
        final String entryName = entry.getName();
        // Until the check below, an entry named "../x.png" would resolve to a file beside the
        // theme folder rather than inside it.
        String outPath = outFolderPath + entryName;

        // lockbot.json holds the theme description that packageFile writes last; it is never
        // extracted, and matching it against the file fields would serve no purpose.
        if ("lockbot.json".equals(entryName)) continue;

        // Entries whose resolved target falls outside outFolder are logged and skipped, so nothing
        // is written above the theme folder.
        if (!isInsideFolder(outFolder, outPath)) {
          LogUtils.w(TAG, "Skip Zip Entry Outside Theme Folder: " + entryName);
          continue;
        }

        // For the theme's style, each entry name is compared case-insensitively with the
        // archive-relative path stored on the theme. A match is extracted and the field is
        // replaced with the absolute outPath, and continue moves straight on, so one entry fills
        // at most one field and skips the clock, background and sound checks.
        if ("01".equals(theme.getStyle())) {
          // iPhone
          if (entryName.equalsIgnoreCase(theme.getSliderBgPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderBgPath(outPath);
            LogUtils.d(TAG, "Decode iPhone Slider Background File: " + outPath);
            continue;
          } else if (entryName.equalsIgnoreCase(theme.getSliderIPhonePath())) {
            uncompress(zipIn, outPath);
            theme.setSliderIPhonePath(outPath);
            LogUtils.d(TAG, "Decode iPhone Slider File: " + outPath);
            continue;
          }
        } else if ("02".equals(theme.getStyle())) {
          // Hero
          if (entryName.equalsIgnoreCase(theme.getSliderHeroPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderHeroPath(outPath);
            LogUtils.d(TAG, "Decode Hero Slider File: " + outPath);
            continue;
          }
        } else if ("03".equals(theme.getStyle())) {
          // Eclair
          if (entryName.equalsIgnoreCase(theme.getSliderEclairBgPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderEclairBgPath(outPath);
            LogUtils.d(TAG, "Decode Eclair Slider Background File: " + outPath);
            continue;
          } else if (entryName.equalsIgnoreCase(theme.getSliderEclairUnlockPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderEclairUnlockPath(outPath);
            LogUtils.d(TAG, "Decode Eclair Slider Unlock File: " + outPath);
            continue;
          } else if (entryName.equalsIgnoreCase(theme.getSliderEclairSoundOnPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderEclairSoundOnPath(outPath);
            LogUtils.d(TAG, "Decode Eclair Slider Sound On File: " + outPath);
            continue;
          } else if (entryName.equalsIgnoreCase(theme.getSliderEclairSoundOffPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderEclairSoundOffPath(outPath);
            LogUtils.d(TAG, "Decode Eclair Slider Sound Off File: " + outPath);
            continue;
          } else if (entryName.equalsIgnoreCase(theme.getSliderEclairDimplePath())) {
            uncompress(zipIn, outPath);
            theme.setSliderEclairDimplePath(outPath);
            LogUtils.d(TAG, "Decode Eclair Slider Dimple File: " + outPath);
            continue;
          }
        } else if ("04".equals(theme.getStyle())) {
          // Froyo
          if (entryName.equalsIgnoreCase(theme.getSliderFlanUnlockBgPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderFlanUnlockBgPath(outPath);
            LogUtils.d(TAG, "Decode SliderFlanUnlockBgPath File: " + outPath);
            continue;
          } else if (entryName.equalsIgnoreCase(theme.getSliderFlanUnlockLightBgPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderFlanUnlockLightBgPath(outPath);
            LogUtils.d(TAG, "Decode SliderFlanUnlockLightBgPath File: " + outPath);
            continue;
          } else if (entryName.equalsIgnoreCase(theme.getSliderFlanSoundBgPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderFlanSoundBgPath(outPath);
            LogUtils.d(TAG, "Decode SliderFlanSoundBgPath File: " + outPath);
            continue;
          } else if (entryName.equalsIgnoreCase(theme.getSliderFlanSoundLightBgPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderFlanSoundLightBgPath(outPath);
            LogUtils.d(TAG, "Decode SliderFlanSoundLightBgPath File: " + outPath);
            continue;
          } else if (entryName.equalsIgnoreCase(theme.getSliderFlanUnlockPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderFlanUnlockPath(outPath);
            LogUtils.d(TAG, "Decode SliderFlanUnlockPath File: " + outPath);
            continue;
          } else if (entryName.equalsIgnoreCase(theme.getSliderFlanSoundOnPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderFlanSoundOnPath(outPath);
            LogUtils.d(TAG, "Decode SliderFlanSoundOnPath File: " + outPath);
            continue;
          } else if (entryName.equalsIgnoreCase(theme.getSliderFlanSoundOffPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderFlanSoundOffPath(outPath);
            LogUtils.d(TAG, "Decode SliderFlanSoundOffPath File: " + outPath);
            continue;
          }
        } else if ("05".equals(theme.getStyle())) {
          // X10
          if (entryName.equalsIgnoreCase(theme.getSliderX10ArrowPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderX10ArrowPath(outPath);
            LogUtils.d(TAG, "Decode SliderX10ArrowPath File: " + outPath);
            continue;
          }
        } else if ("06".equals(theme.getStyle())) {
          // Galaxy
          if (entryName.equalsIgnoreCase(theme.getSliderGalaxyPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderGalaxyPath(outPath);
            LogUtils.d(TAG, "Decode SliderGalaxyPath File: " + outPath);
            continue;
          }
        } else if ("07".equals(theme.getStyle())) {
          LogUtils.d(TAG, "getSliderHoneycombLockPath: %1$s", theme.getSliderHoneycombLockPath());
          if (entryName.equalsIgnoreCase(theme.getSliderHoneycombLockPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderHoneycombLockPath(outPath);
            LogUtils.d(TAG, "Decode SliderHoneycombLockPath File: " + outPath);
            continue;
          }
        } else if ("08".equals(theme.getStyle())) {
          LogUtils.d(TAG, "getSliderIceCreamLockPath: %1$s", theme.getSliderIceCreamLockPath());
          if (entryName.equalsIgnoreCase(theme.getSliderIceCreamLockPath())) {
            uncompress(zipIn, outPath);
            theme.setSliderIceCreamLockPath(outPath);
            LogUtils.d(TAG, "Decode SliderIceCreamLockPath File: " + outPath);
            continue;
          }
        }

        // Only entries not claimed by a style field reach the clock checks; the clock code decides
        // which one clock field can match.
        final String clock = theme.getClock();
        String filePath;
        if ("01".equals(clock)) {
          // Analog clock ("01"): the clock zip is first extracted into the theme folder and parsed
          // there, and only then is a final location chosen.
          if (entryName.equalsIgnoreCase(theme.getClockZipPath())) {
            final File clockTmpFile = new File(outPath);
            uncompress(zipIn, outPath);

            // A null result means the extracted zip could not be read as a clock. The extracted
            // file is then left in the theme folder, and the theme points at the default analog
            // clock zip instead.
            final AnalogClockVO clockVo = AnalogClockVO.loadClock(clockTmpFile, context);

            // Check clock is Exists
            AnalogClockVO clockExist = null;
            if (clockVo == null) {
              filePath = LockUtils.getAnalogClockDefaultZipFile();
              theme.setClockZipPath(filePath);
              LogUtils.w(TAG, "Cannot Decode Analog Clock Zip File, Use Default File: " + filePath);
              continue;
            } else {
              // Installed clocks are compared with AnalogClockVO.equals. A null list counts as no
              // match, so the new clock is treated as new.
              final List<AnalogClockVO> clockList = LockUtils.loadClocks(context);
              if (clockList != null) {
                for (AnalogClockVO existClock : clockList) {
                  if (existClock.equals(clockVo)) {
                    clockExist = existClock;
                    break;
                  }
                }
              }
            }

            // An equal clock is already installed, so the theme takes clockVo's zip path and the
            // extracted copy is not moved.
            if (clockExist != null) {
              theme.setClockZipPath(clockVo.getZipPath());
              LogUtils.d(TAG, "Analog Clock Zip Exist: " + clockVo.getZipPath());
              continue;
            }

            // A clock not yet installed is moved from the theme folder to the path from
            // getNextClockZipPath, and the theme records that new path.
            outPath = LockUtils.getNextClockZipPath();
            FileUtils.moveFile(clockTmpFile, new File(outPath));

            theme.setClockZipPath(outPath);
            LogUtils.d(TAG, "Decode Analog Clock Zip File: " + outPath);
            continue;
          }
        } else if ("02".equals(clock)) {
          // Digital clock ("02"): only its background image is stored in the archive.
          if (entryName.equalsIgnoreCase(theme.getClockBgPath())) {
            uncompress(zipIn, outPath);
            theme.setClockBgPath(outPath);
            LogUtils.d(TAG, "Decode Digital Clock Background File: " + outPath);
            continue;
          }
        } else if ("03".equals(clock)) {
        }

        // There is no continue here on purpose. In single-image mode the preview and the
        // background are the same entry. For example "bg/sdcard/a.jpg" is extracted here, then it
        // matches getBackgroundURI at 256. There uncompress finds the file already present and
        // writes nothing, and the URI is set to the same outPath.
        if (entryName.equalsIgnoreCase(theme.getBackgroundPreviewPath())) {
          uncompress(zipIn, outPath);
          theme.setBackgroundPreviewPath(outPath);
          LogUtils.d(TAG, "Decode Background Preview File: " + outPath);
        }

        if ("01".equals(theme.getBackground())) {
          // Folder mode ("01"): the URI holds a prefix such as "bg/sdcard/", and every entry
          // starting with it is extracted. The match is case-sensitive, unlike the other
          // comparisons.
          final String bgFolderEntryName = theme.getBackgroundURI();
          if (entryName.startsWith(bgFolderEntryName)) {
            uncompress(zipIn, outPath);
            // For files directly under the prefix this is the extracted folder, e.g. outFolderPath
            // + "bg/sdcard". It is applied only after the loop.
            backgroundURI = new File(outPath).getParent();
            LogUtils.d(TAG, "Decode Background Folder File: " + outPath);
            continue;
          }
        } else if ("00".equals(theme.getBackground())) {
          if (entryName.equalsIgnoreCase(theme.getBackgroundURI())) {
            uncompress(zipIn, outPath);
            theme.setBackgroundURI(outPath);
            LogUtils.d(TAG, "Decode Background File: " + outPath);
            continue;
          }
        }

        // The sound file is stored only when sound mode is "01", the same condition packageSound
        // uses when writing it.
        if ("01".equals(theme.getSound())) {
          if (entryName.equalsIgnoreCase(theme.getSoundPath())) {
            uncompress(zipIn, outPath);
            theme.setSoundPath(outPath);
            LogUtils.d(TAG, "Decode Sound File: " + outPath);
            continue;
          }
        }
      }

      // Setting the URI after the loop keeps the archive prefix in place for every iteration, so
      // all folder entries match at 249. If no entry matched, the URI becomes null.
      if ("01".equals(theme.getBackground())) {
        theme.setBackgroundURI(backgroundURI);
      }
    } finally {
      // The zip stream is closed before the file stream it wraps; closeQuietly swallows close
      // failures, so an exception from the loop is the one that propagates.
      IOUtils.closeQuietly(zipIn);
      IOUtils.closeQuietly(fin);
      IOUtils.closeQuietly(imgOut);
    }
  }

  /**
   * Appending the separator stops a sibling with a longer name from passing: with folder
   * "/t/theme", the path "/t/theme2/x" does not start with "/t/theme/" and returns false.
   */
  private static boolean isInsideFolder(File folder, String path) throws IOException {
    String folderPath = folder.getCanonicalPath();
    if (!folderPath.endsWith(File.separator)) {
      folderPath = folderPath + File.separator;
    }
    return new File(path).getCanonicalPath().startsWith(folderPath);
  }

  /**
   * Copies the current entry's bytes. ZipInputStream reports end of stream at the end of each
   * entry, so the copy stops there. If the file already exists, nothing is written and the unread
   * data is skipped by the next getNextEntry, so existing files are never overwritten.
   */
  private static void uncompress(ZipInputStream zipIn, String outPath) throws Exception {
    File outFile = new File(outPath);
    if (!outFile.exists()) {
      outFile.getParentFile().mkdirs();

      FileOutputStream fout = null;
      try {
        fout = new FileOutputStream(outPath);
        IOUtils.copy(zipIn, fout);
      } finally {
        IOUtils.closeQuietly(fout);
      }
    }
  }

  /**
   * Maps a style code to its default builder; any other code, including null, yields null.
   */
  public static ExtThemeVO createTheme(Activity context, String themeStyle) {
    if ("01".equals(themeStyle)) {
      return createIPhoneTheme(context);
    } else if ("02".equals(themeStyle)) {
      return createHeroTheme(context);
    } else if ("03".equals(themeStyle)) {
      return createEclairTheme(context);
    } else if ("04".equals(themeStyle)) {
      return createFroyoTheme(context);
    } else if ("05".equals(themeStyle)) {
      return createX10Theme(context);
    } else if ("06".equals(themeStyle)) {
      return createGalaxyTheme(context);
    } else if ("07".equals(themeStyle)) {
      return createHoneycombTheme(context);
    } else if ("08".equals(themeStyle)) {
      return createIceCreamTheme(context);
    }

    return null;
  }

  /**
   * The iPhone default uses dimension values unscaled, a digital clock ("02") positioned from
   * resources, zero slider offsets, a single-image background with no URI yet and sound mode "01"
   * with no file. The id, version, key, creator and play settings below are shared by every
   * builder.
   */
  private static ExtThemeVO createIPhoneTheme(Activity context) {
    DisplayMetrics dm = new DisplayMetrics();
    context.getWindowManager().getDefaultDisplay().getMetrics(dm);
    Resources res = context.getResources();

    final ExtThemeVO theme = new ExtThemeVO();
    theme.setThemeId(0L);
    theme.setThemeVersion("3.0");

    // Records the installed app's version code, read by SysUtils, as the version the theme was
    // built against.
    theme.setMatchVersion(SysUtils.getVersionCode(context));

    theme.setThemeWidth(dm.widthPixels);

    theme.setThemeHeight(dm.heightPixels);

    theme.setThemeKey(null);

    theme.setThemeName("iPhone");

    theme.setStyle("01");

    theme.setSliderBgTop(0L);

    theme.setSliderTop(0L);

    theme.setSliderCenterX(0L);

    theme.setClock("02");
    theme.setClockCenterX(dm.widthPixels / 2);
    theme.setClockCenterY((long) MathUtils.round(res.getDimension(R.dimen.iPhoneClockCenterTop)));
    theme.setClockDateFormat(LockConsts.DATE_PATTERN_IPHONE[0]);
    theme.setClockDateFont("default");
    theme.setClockDateFontSize((long) MathUtils.round(res.getDimension(R.dimen.iPhoneDateFontSize)));
    theme.setClockDateColorStyle("00");
    theme.setClockDateColor("FFFFFF");
    theme.setClockDateColor2("999999");
    theme.setClockDateOutlineStyle("00");
    theme.setClockDateOutlineColor("000000");
    theme.setClockDateOutlineSize(0L);

    theme.setClockTimeFormat(LockConsts.TIME_PATTERN_IPHONE[0]);
    theme.setClockTimeFont("default");
    theme.setClockTimeFontSize((long) MathUtils.round(res.getDimension(R.dimen.iPhoneTimeFontSize)));
    theme.setClockTimeColorStyle("00");
    theme.setClockTimeColor("FFFFFF");
    theme.setClockTimeColor2("999999");
    theme.setClockTimeOutlineStyle("00");
    theme.setClockTimeOutlineColor("000000");
    theme.setClockTimeOutlineSize(0L);

    theme.setClockBgTop((long) MathUtils.round(res.getDimension(R.dimen.iPhoneClockBgTop)));

    theme.setBackground("00");
    theme.setBackgroundEffect("00");
    theme.setBackgroundDuration(3L);

    theme.setSound("01");

    theme.setCreator("LockBot");
    theme.setBuildTime(System.currentTimeMillis());
    // The theme joins the play list ("01") only when ProControl accepts its style; otherwise "00".
    theme.setInPlayList(ProControl.validThemeStyle(context, theme.getStyle()) ? "01" : "00");
    theme.setPlayOrder(LockConsts.DEFAULT_PLAY_ORDER);

    return theme;
  }

  private static ExtThemeVO createHeroTheme(Activity context) {
    DisplayMetrics dm = new DisplayMetrics();
    context.getWindowManager().getDefaultDisplay().getMetrics(dm);
    Resources res = context.getResources();

    // Positions and font sizes are scaled from a 320x480 baseline; a 480x800 screen gives
    // screenRatioW 1.5 and screenRatioH about 1.667.
    double screenRatioW = dm.widthPixels / 320.0;
    double screenRatioH = dm.heightPixels / 480.0;

    final ExtThemeVO theme = new ExtThemeVO();
    theme.setThemeId(0L);
    theme.setThemeVersion("3.0");

    theme.setMatchVersion(SysUtils.getVersionCode(context));

    theme.setThemeWidth(dm.widthPixels);

    theme.setThemeHeight(dm.heightPixels);

    theme.setThemeKey(null);

    theme.setThemeName("Hero");

    theme.setStyle("02");

    long sliderBgTop = 0L;

    theme.setSliderBgTop(sliderBgTop);

    // The Hero slider top is not scaled here; resizeSliderTop derives it from the heroSliderTop
    // dimension and the screen size.
    theme.setSliderTop(resizeSliderTop(theme.getStyle(), res.getDimension(R.dimen.heroSliderTop), dm.widthPixels, dm.heightPixels));

    theme.setSliderCenterX(0L);

    theme.setClock("03");
    theme.setClockCenterX(dm.widthPixels / 2);
    theme.setClockCenterY((long) MathUtils.round(res.getDimension(R.dimen.heroClockCenterTop) * screenRatioH));
    theme.setClockDateFormat(LockConsts.DATE_PATTERN_IPHONE[0]);
    theme.setClockDateFont("default");
    theme.setClockDateFontSize((long) MathUtils.round(res.getDimension(R.dimen.heroDateFontSize) * screenRatioW));
    theme.setClockDateColorStyle("00");
    theme.setClockDateColor("FFFFFF");
    theme.setClockDateColor2("999999");
    theme.setClockDateOutlineStyle("00");
    theme.setClockDateOutlineColor("000000");
    // Hero uses clock type "03" but still sets 1-pixel date and time outlines.
    theme.setClockDateOutlineSize(1L);

    theme.setClockTimeFormat(LockConsts.TIME_PATTERN_FROYO[0]);
    theme.setClockTimeFont("default");
    theme.setClockTimeFontSize((long) MathUtils.round(res.getDimension(R.dimen.heroTimeFontSize) * screenRatioW));
    theme.setClockTimeColorStyle("00");
    theme.setClockTimeColor("FFFFFF");
    theme.setClockTimeColor2("999999");
    theme.setClockTimeOutlineStyle("00");
    theme.setClockTimeOutlineColor("000000");
    theme.setClockTimeOutlineSize(1L);

    theme.setClockBgTop((long) MathUtils.round(res.getDimension(R.dimen.heroClockBgTop) * screenRatioH));

    theme.setBackground("00");
    theme.setBackgroundEffect("00");
    theme.setBackgroundDuration(3L);

    theme.setSound("01");

    theme.setCreator("LockBot");
    theme.setBuildTime(System.currentTimeMillis());
    theme.setInPlayList(ProControl.validThemeStyle(context, theme.getStyle()) ? "01" : "00");
    theme.setPlayOrder(LockConsts.DEFAULT_PLAY_ORDER);

    return theme;
  }

  private static ExtThemeVO createEclairTheme(Activity context) {
    DisplayMetrics dm = new DisplayMetrics();
    context.getWindowManager().getDefaultDisplay().getMetrics(dm);
    Resources res = context.getResources();

    double screenRatioW = dm.widthPixels / 320.0;
    double screenRatioH = dm.heightPixels / 480.0;

    final ExtThemeVO theme = new ExtThemeVO();
    theme.setThemeId(0L);
    theme.setThemeVersion("3.0");

    theme.setMatchVersion(SysUtils.getVersionCode(context));

    theme.setThemeWidth(dm.widthPixels);

    theme.setThemeHeight(dm.heightPixels);

    theme.setThemeKey(null);

    theme.setThemeName("Eclair");

    theme.setStyle("03");

    // The Eclair slider background top is scaled by height, and the slider itself starts at the
    // same top rather than going through resizeSliderTop.
    theme.setSliderBgTop((long) MathUtils.round(res.getDimension(R.dimen.eclairSliderBgTop) * screenRatioH));

    theme.setSliderTop(theme.getSliderBgTop());

    theme.setSliderCenterX(0L);

    theme.setClock("02");
    theme.setClockCenterX(dm.widthPixels / 2);
    theme.setClockCenterY((long) MathUtils.round(res.getDimension(R.dimen.eclairClockCenterTop) * screenRatioH));
    theme.setClockDateFormat(LockConsts.DATE_PATTERN_ECLAIR[0]);
    theme.setClockDateFont("default");
    theme.setClockDateFontSize((long) MathUtils.round(res.getDimension(R.dimen.eclairDateFontSize) * screenRatioW));
    theme.setClockDateColorStyle("00");
    theme.setClockDateColor("FFFFFF");
    theme.setClockDateColor2("999999");
    theme.setClockDateOutlineStyle("00");
    theme.setClockDateOutlineColor("000000");
    theme.setClockDateOutlineSize(0L);

    theme.setClockTimeFormat(LockConsts.TIME_PATTERN_ECLAIR[0]);
    theme.setClockTimeFont("default");
    theme.setClockTimeFontSize((long) MathUtils.round(res.getDimension(R.dimen.eclairTimeFontSize) * screenRatioW));
    theme.setClockTimeColorStyle("00");
    theme.setClockTimeColor("FFFFFF");
    theme.setClockTimeColor2("999999");
    theme.setClockTimeOutlineStyle("00");
    theme.setClockTimeOutlineColor("000000");
    theme.setClockTimeOutlineSize(0L);

    theme.setClockBgTop((long) MathUtils.round(res.getDimension(R.dimen.eclairClockBgTop) * screenRatioH));

    theme.setBackground("00");
    theme.setBackgroundEffect("00");
    theme.setBackgroundDuration(3L);

    theme.setSound("01");

    theme.setCreator("LockBot");
    theme.setBuildTime(System.currentTimeMillis());
    theme.setInPlayList(ProControl.validThemeStyle(context, theme.getStyle()) ? "01" : "00");
    theme.setPlayOrder(LockConsts.DEFAULT_PLAY_ORDER);

    return theme;
  }

  private static ExtThemeVO createFroyoTheme(Activity context) {
    DisplayMetrics dm = new DisplayMetrics();
    context.getWindowManager().getDefaultDisplay().getMetrics(dm);
    Resources res = context.getResources();

    double screenRatioW = dm.widthPixels / 320.0;
    double screenRatioH = dm.heightPixels / 480.0;

    final ExtThemeVO theme = new ExtThemeVO();
    theme.setThemeId(0L);
    theme.setThemeVersion("3.0");

    theme.setMatchVersion(SysUtils.getVersionCode(context));

    theme.setThemeWidth(dm.widthPixels);

    theme.setThemeHeight(dm.heightPixels);

    theme.setThemeKey(null);

    theme.setThemeName("Froyo");

    theme.setStyle("04");

    theme.setSliderBgTop((long) MathUtils.round(res.getDimension(R.dimen.froyoSliderBgTop) * screenRatioH));

    // resizeSliderTop adds a width-scaled offset of 21 to the background top; on a 480-wide screen
    // that is 21 pixels below sliderBgTop.
    theme.setSliderTop(resizeSliderTop(theme.getStyle(), theme.getSliderBgTop(), dm.widthPixels, dm.heightPixels));

    theme.setSliderCenterX(0L);

    theme.setClock("03");
    // Unlike the other scaled styles, Froyo's clock is not horizontally centred; its X comes from
    // a scaled dimension.
    theme.setClockCenterX((long) MathUtils.round(res.getDimension(R.dimen.froyoClockCenterLeft) * screenRatioW));
    theme.setClockCenterY((long) MathUtils.round(res.getDimension(R.dimen.froyoClockCenterTop) * screenRatioH));
    theme.setClockDateFormat(LockConsts.DATE_PATTERN_FROYO[0]);
    theme.setClockDateFont("default");
    theme.setClockDateFontSize((long) MathUtils.round(res.getDimension(R.dimen.froyoDateFontSize) * screenRatioW));
    theme.setClockDateColorStyle("00");
    theme.setClockDateColor("FFFFFF");
    theme.setClockDateColor2("999999");
    theme.setClockDateOutlineStyle("00");
    theme.setClockDateOutlineColor("000000");
    theme.setClockDateOutlineSize(0L);

    theme.setClockTimeFormat(LockConsts.TIME_PATTERN_FROYO[0]);
    // The time font is a named font file, not "default".
    theme.setClockTimeFont("clockopia.ttf");
    theme.setClockTimeFontSize((long) MathUtils.round(res.getDimension(R.dimen.froyoTimeFontSize) * screenRatioW));
    theme.setClockTimeColorStyle("00");
    theme.setClockTimeColor("FFFFFF");
    theme.setClockTimeColor2("999999");
    theme.setClockTimeOutlineStyle("00");
    theme.setClockTimeOutlineColor("000000");
    theme.setClockTimeOutlineSize(1L);

    theme.setClockBgTop((long) MathUtils.round(res.getDimension(R.dimen.froyoClockBgTop) * screenRatioH));

    theme.setBackground("00");
    theme.setBackgroundEffect("00");
    theme.setBackgroundDuration(3L);

    theme.setSound("01");

    theme.setCreator("LockBot");
    theme.setBuildTime(System.currentTimeMillis());
    theme.setInPlayList(ProControl.validThemeStyle(context, theme.getStyle()) ? "01" : "00");
    theme.setPlayOrder(LockConsts.DEFAULT_PLAY_ORDER);

    return theme;
  }

  private static ExtThemeVO createX10Theme(Activity context) {
    Resources res = context.getResources();

    // X10 reads the screen size through SysUtils rather than DisplayMetrics, and its font sizes
    // are truncated dimension values with no ratio scaling.
    int width = SysUtils.getScreenWidth(context);
    int height = SysUtils.getScreenHeight(context);

    ExtThemeVO theme = new ExtThemeVO();

    theme.setThemeId(0L);
    theme.setThemeVersion("3.0");

    theme.setMatchVersion(SysUtils.getVersionCode(context));

    theme.setThemeWidth(width);
    theme.setThemeHeight(height);

    theme.setThemeKey(null);

    theme.setThemeName("X10");
    theme.setStyle("05");

    theme.setSliderBgTop(0L);
    theme.setSliderTop(0L);
    theme.setSliderCenterX(0L);

    theme.setClock("03");
    theme.setClockCenterX(width / 2);
    // Centres the clock in the height left over after the slider background drawable, with a floor
    // of 100. A height of 800 with a 200-pixel drawable gives 300; a height of 250 gives 25,
    // raised to 100.
    theme.setClockCenterY(Math.max((height - res.getDrawable(R.drawable.x10_slider_bg).getIntrinsicHeight()) / 2, 100));
    theme.setClockDateFormat(LockConsts.DATE_PATTERN_X10[0]);
    theme.setClockDateFont("default");
    theme.setClockDateFontSize((long) res.getDimension(R.dimen.x10DateFontSize));
    theme.setClockDateColorStyle("02");
    theme.setClockDateColor("FFFFFF");
    theme.setClockDateColor2("AAAAAA");
    theme.setClockDateOutlineStyle("01");
    theme.setClockDateOutlineColor("000000");
    theme.setClockDateOutlineSize(6L);

    theme.setClockTimeFormat(LockConsts.TIME_PATTERN_X10[0]);
    theme.setClockTimeFont("default");
    theme.setClockTimeFontSize((long) res.getDimension(R.dimen.x10TimeFontSize));
    theme.setClockTimeColorStyle("02");
    theme.setClockTimeColor("FFFFFF");
    theme.setClockTimeColor2("AAAAAA");
    theme.setClockTimeOutlineStyle("01");
    theme.setClockTimeOutlineColor("000000");
    theme.setClockTimeOutlineSize(6L);

    theme.setClockBgTop(0L);

    theme.setBackground("00");
    theme.setBackgroundEffect("00");
    theme.setBackgroundDuration(3L);

    theme.setSound("01");

    theme.setCreator("LockBot");
    theme.setBuildTime(System.currentTimeMillis());
    theme.setInPlayList(ProControl.validThemeStyle(context, theme.getStyle()) ? "01" : "00");
    theme.setPlayOrder(LockConsts.DEFAULT_PLAY_ORDER);

    return theme;
  }

  private static ExtThemeVO createGalaxyTheme(Activity context) {
    DisplayMetrics dm = new DisplayMetrics();
    context.getWindowManager().getDefaultDisplay().getMetrics(dm);
    Resources res = context.getResources();

    final ExtThemeVO theme = new ExtThemeVO();
    theme.setThemeId(0L);
    theme.setThemeVersion("3.0");

    theme.setMatchVersion(SysUtils.getVersionCode(context));

    theme.setThemeWidth(dm.widthPixels);
    theme.setThemeHeight(dm.heightPixels);

    theme.setThemeKey(null);

    theme.setThemeName("Galaxy");
    theme.setStyle("06");

    theme.setSliderBgTop(0L);
    theme.setSliderTop(0L);
    // Galaxy is the only default with a non-zero slider centre, set to the middle of the screen.
    theme.setSliderCenterX(dm.widthPixels / 2);

    theme.setClock("02");
    theme.setClockCenterX(dm.widthPixels / 2);
    // The clock sits in a band at the bottom of the screen that is galaxyClockBgHeight tall. With
    // height 800 and a band of 160, the centre is 720 and, at 714, the background top is 640.
    theme.setClockCenterY((long) ((dm.heightPixels - (res.getDimension(R.dimen.galaxyClockBgHeight) / 2))));
    theme.setClockDateFormat(LockConsts.DATE_PATTERN_GALAXY[0]);
    theme.setClockDateFont("default");
    theme.setClockDateFontSize((long) MathUtils.round(res.getDimension(R.dimen.galaxyDateFontSize)));
    theme.setClockDateColorStyle("00");
    theme.setClockDateColor("999999");
    theme.setClockDateColor2("333333");
    theme.setClockDateOutlineStyle("00");
    theme.setClockDateOutlineColor("000000");
    theme.setClockDateOutlineSize(0L);

    theme.setClockTimeFormat(LockConsts.TIME_PATTERN_GALAXY[0]);
    theme.setClockTimeFont("default");
    theme.setClockTimeFontSize((long) MathUtils.round(res.getDimension(R.dimen.galaxyTimeFontSize)));
    theme.setClockTimeColorStyle("00");
    theme.setClockTimeColor("FFFFFF");
    theme.setClockTimeColor2("999999");
    theme.setClockTimeOutlineStyle("01");
    theme.setClockTimeOutlineColor("000000");
    theme.setClockTimeOutlineSize(5L);

    theme.setClockBgTop((long) (dm.heightPixels - res.getDimension(R.dimen.galaxyClockBgHeight)));

    theme.setBackground("00");
    theme.setBackgroundEffect("00");
    theme.setBackgroundDuration(3L);

    theme.setSound("01");

    theme.setCreator("LockBot");
    theme.setBuildTime(System.currentTimeMillis());
    theme.setInPlayList(ProControl.validThemeStyle(context, theme.getStyle()) ? "01" : "00");
    theme.setPlayOrder(LockConsts.DEFAULT_PLAY_ORDER);

    return theme;
  }

  private static ExtThemeVO createHoneycombTheme(Activity context) {
    Resources res = context.getResources();

    int width = SysUtils.getScreenWidth(context);
    int height = SysUtils.getScreenHeight(context);

    ExtThemeVO theme = new ExtThemeVO();

    theme.setThemeId(0L);
    theme.setThemeVersion("3.0");

    theme.setMatchVersion(SysUtils.getVersionCode(context));

    theme.setThemeWidth(width);
    theme.setThemeHeight(height);

    theme.setThemeKey(null);

    theme.setThemeName("Honeycomb");
    theme.setStyle("07");

    theme.setSliderBgTop(0L);
    theme.setSliderTop(0L);
    theme.setSliderCenterX(0L);

    theme.setClock("03");
    theme.setClockCenterX(width / 2);
    // Honeycomb fixes the clock centre 100 pixels from the top and borrows the X10 time pattern.
    theme.setClockCenterY(100L);
    theme.setClockDateFormat(LockConsts.DATE_PATTERN_HONEYCOMB[0]);
    theme.setClockDateFont("default");
    theme.setClockDateFontSize((long) res.getDimension(R.dimen.honeycombDateFontSize));
    theme.setClockDateColorStyle("00");
    theme.setClockDateColor("FFFFFF");
    theme.setClockDateColor2("AAAAAA");
    theme.setClockDateOutlineStyle("00");
    theme.setClockDateOutlineColor("000000");
    theme.setClockDateOutlineSize(0L);

    theme.setClockTimeFormat(LockConsts.TIME_PATTERN_X10[0]);
    theme.setClockTimeFont("androidclock.ttf");
    theme.setClockTimeFontSize((long) res.getDimension(R.dimen.honeycombTimeFontSize));
    theme.setClockTimeColorStyle("00");
    theme.setClockTimeColor("FFFFFF");
    theme.setClockTimeColor2("AAAAAA");
    theme.setClockTimeOutlineStyle("00");
    theme.setClockTimeOutlineColor("000000");
    theme.setClockTimeOutlineSize(0L);

    theme.setClockBgTop(0L);

    theme.setBackground("00");
    theme.setBackgroundEffect("00");
    theme.setBackgroundDuration(3L);

    theme.setSound("01");

    theme.setCreator("LockBot");
    theme.setBuildTime(System.currentTimeMillis());
    theme.setInPlayList(ProControl.validThemeStyle(context, theme.getStyle()) ? "01" : "00");
    theme.setPlayOrder(LockConsts.DEFAULT_PLAY_ORDER);

    return theme;
  }

  private static ExtThemeVO createIceCreamTheme(Activity context) {
    Resources res = context.getResources();

    int width = SysUtils.getScreenWidth(context);
    int height = SysUtils.getScreenHeight(context);
    // Only a width ratio is computed; it is used once below, for the clock's horizontal position.
    float screenRatioW = width / 320.0f;

    ExtThemeVO theme = new ExtThemeVO();

    theme.setThemeId(0L);
    theme.setThemeVersion("3.0");

    theme.setMatchVersion(SysUtils.getVersionCode(context));

    theme.setThemeWidth(width);
    theme.setThemeHeight(height);

    theme.setThemeKey(null);

    theme.setThemeName("Ice Cream Sandwich");
    theme.setStyle("08");

    theme.setSliderBgTop(0L);
    theme.setSliderTop(0L);
    theme.setSliderCenterX(0L);

    theme.setClock("03");
    // With width 480 the ratio is 1.5, so a clock-left dimension of 100 gives a centre X of 150.
    theme.setClockCenterX((long) MathUtils.round(res.getDimension(R.dimen.icecreamClockCenterLeft) * screenRatioW));
    theme.setClockCenterY(100L);
    theme.setClockDateFormat(LockConsts.DATE_PATTERN_ICECREAM[0]);
    theme.setClockDateFont("default");
    theme.setClockDateFontSize((long) res.getDimension(R.dimen.icecreamDateFontSize));
    theme.setClockDateColorStyle("00");
    theme.setClockDateColor("FFFFFF");
    theme.setClockDateOutlineStyle("00");
    theme.setClockDateOutlineColor("000000");
    theme.setClockDateOutlineSize(0L);

    theme.setClockTimeFormat(LockConsts.TIME_PATTERN_ICECREAM[0]);
    theme.setClockTimeFont("icecreamclock.ttf");
    theme.setClockTimeFontSize((long) res.getDimension(R.dimen.icecreamTimeFontSize));
    theme.setClockTimeColorStyle("00");
    theme.setClockTimeColor("FFFFFF");
    theme.setClockTimeOutlineStyle("00");
    theme.setClockTimeOutlineColor("000000");
    theme.setClockTimeOutlineSize(0L);

    theme.setClockBgTop(0L);

    theme.setBackground("00");
    theme.setBackgroundEffect("00");
    theme.setBackgroundDuration(3L);

    theme.setSound("01");

    theme.setCreator("LockBot");
    theme.setBuildTime(System.currentTimeMillis());
    theme.setInPlayList(ProControl.validThemeStyle(context, theme.getStyle()) ? "01" : "00");
    theme.setPlayOrder(LockConsts.DEFAULT_PLAY_ORDER);

    return theme;
  }

  // ---------------------------------------- packageFile() Method
  public void packageFile(String filePath) throws Exception {
    // The output file is the thumbnail bytes followed directly by the zip, the layout decodeFile
    // reads back. Decoding therefore needs the thumbnail's byte length as the theme's zip start.
    FileOutputStream out = null;
    ZipOutputStream zipOut = null;
    try {
      // All path rewriting goes to this copy; the original's paths are only read, so the theme
      // keeps pointing at its local files after packaging.
      ExtThemeVO copy = new ExtThemeVO(this);

      // Create File
      out = new FileOutputStream(filePath);

      FileInputStream in = null;
      try {
        in = new FileInputStream(getThemeThumbPath());
        IOUtils.copy(in, out);
      } finally {
        IOUtils.closeQuietly(in);
      }

      // In the json the thumbnail is named relative to the package; decodeFile always writes it
      // back out as preview.png.
      copy.setThemeThumbPath("preview.png");

      zipOut = new ZipOutputStream(out);
      // Each helper reads the real file path from this object, adds that file under a fixed entry
      // name, and stores the entry name on the copy.
      packageStyle(zipOut, copy);

      packageClock(zipOut, copy);

      // Package Background Files One by One
      packageBackground(zipOut, copy);

      packageSound(zipOut, copy);

      // Write Lockbot json
      copy.setThemeId(0L);
      copy.setThemeKey(null);
      // The description is written last, as UTF-8, after every file entry it refers to has been
      // added; decodeFile skips this entry.
      byte[] bs = copy.toJSON().toString().getBytes("UTF-8");
      ZipUtils.addBytes(zipOut, bs, "lockbot.json");
    } finally {
      // Closing the ZipOutputStream finishes the archive and closes out too; the second close is
      // then a quiet no-op.
      IOUtils.closeQuietly(zipOut);
      IOUtils.closeQuietly(out);
    }
  }

  /**
   * A sound file is added only in mode "01" with a non-empty path; every other case leaves the
   * json with a null sound path.
   */
  private void packageSound(ZipOutputStream zipOut, ExtThemeVO copy) throws FileNotFoundException, IOException {
    if ("01".equals(getSound())) {
      String filePath = getSoundPath();
      if (TextUtils.isEmpty(filePath)) {
        copy.setSoundPath(null);
      } else {
        // Add Sound File
        final String entryName = "sound" + File.separator + FileUtils.getName(filePath);
        ZipUtils.addEntry(zipOut, filePath, entryName);
        copy.setSoundPath(entryName);
      }
    } else {
      copy.setSoundPath(null);
    }
  }

  /**
   * Handles three background modes: a folder of images ("01"), one image ("00"), or anything else,
   * where only the preview image is stored.
   */
  private void packageBackground(ZipOutputStream zipOut, ExtThemeVO copy) throws FileNotFoundException, IOException {
    if ("01".equals(getBackground())) {
      File folder = new File(getBackgroundURI());
      // Set New URI
      copy.setBackgroundURI("bg" + File.separator + "sdcard" + File.separator);
      String entryName;

      // listFiles returns null when the folder cannot be listed, which is treated as an empty
      // folder. Sorting by path fixes the entry order, so the same folder always yields the same
      // preview.
      File[] bgFiles = folder.listFiles((FileFilter) LockConsts.BG_FILTER);
      if (bgFiles == null) {
        bgFiles = new File[0];
      }
      Arrays.sort(bgFiles);

      String filePath;
      for (int i = 0; i < bgFiles.length; i++) {
        File file = bgFiles[i];
        entryName = "bg" + File.separator + "sdcard" + File.separator + file.getName();
        filePath = file.getPath();

        // Add Background Image
        ZipUtils.addEntry(zipOut, filePath, entryName);

        // The first sorted image doubles as the preview; an empty folder leaves the copy's preview
        // path as it was.
        if (i == 0) {
          // Use the first image as preview
          copy.setBackgroundPreviewPath(entryName);
        }
      }
    } else if ("00".equals(getBackground())) {
      String filePath = getBackgroundURI();
      // An empty path adds nothing and leaves the copy's URI and preview unchanged.
      if (!TextUtils.isEmpty(filePath)) {
        // Add Background Image, also used as preview
        String entryName = "bg" + File.separator + "sdcard" + File.separator + FileUtils.getName(filePath);
        ZipUtils.addEntry(zipOut, filePath, entryName);
        copy.setBackgroundURI(entryName);
        copy.setBackgroundPreviewPath(entryName);
      }
    } else {
      // For other modes the preview is always stored as bg/bg_preview.jpg, whatever the source
      // file's name or format.
      String entryName = "bg" + File.separator + "bg_preview.jpg";
      ZipUtils.addEntry(zipOut, getBackgroundPreviewPath(), entryName);
      copy.setBackgroundPreviewPath(entryName);
    }
  }

  private void packageClock(ZipOutputStream zipOut, ExtThemeVO copy) throws FileNotFoundException, IOException {
    // Both clock paths are cleared first, so the json names at most one clock file: the one of the
    // active type that was actually added.
    copy.setClockZipPath(null);
    copy.setClockBgPath(null);

    String clock = copy.getClock();
    if ("01".equals(clock)) {
      if (getClockZipPath() != null) {
        // The analog clock zip always goes in as clock/clockdefault.zip, whatever its local name;
        // decodeFile then checks it against installed clocks.
        String zipName = "clock" + File.separator + "clockdefault.zip";
        ZipUtils.addEntry(zipOut, getClockZipPath(), zipName);
        copy.setClockZipPath(zipName);
      }
    } else if ("02".equals(clock)) {
      if (getClockBgPath() != null) {
        String bgName = "clock" + File.separator + "clock_bg.png";
        ZipUtils.addEntry(zipOut, getClockBgPath(), bgName);
        copy.setClockBgPath(bgName);
      }
    } else if ("03".equals(clock)) {
    }
  }

  /**
   * Slider paths for styles "01" to "04" are cleared first, so the json names only those files of
   * the active style that were actually added.
   */
  private void packageStyle(ZipOutputStream zipOut, ExtThemeVO copy) throws Exception {
    String style = getStyle();
    copy.setSliderHeroPath(null);
    copy.setSliderIPhonePath(null);

    copy.setSliderBgPath(null);

    copy.setSliderEclairBgPath(null);
    copy.setSliderEclairUnlockPath(null);
    copy.setSliderEclairSoundOffPath(null);
    copy.setSliderEclairSoundOnPath(null);
    copy.setSliderEclairDimplePath(null);

    copy.setSliderFlanUnlockBgPath(null);
    copy.setSliderFlanUnlockLightBgPath(null);
    copy.setSliderFlanSoundBgPath(null);
    copy.setSliderFlanSoundLightBgPath(null);
    copy.setSliderFlanUnlockPath(null);
    copy.setSliderFlanSoundOnPath(null);
    copy.setSliderFlanSoundOffPath(null);

    if ("01".equals(style)) {
      // Add iPhone Background File
      if (getSliderBgPath() != null) {
        String name = "style" + File.separator + "slider_bg.png";
        ZipUtils.addEntry(zipOut, getSliderBgPath(), name);
        copy.setSliderBgPath(name);
      }
      // Add iPhone File
      if (getSliderIPhonePath() != null) {
        String name = "style" + File.separator + "slider_iphone.png";
        ZipUtils.addEntry(zipOut, getSliderIPhonePath(), name);
        copy.setSliderIPhonePath(name);
      }
    } else if ("02".equals(style)) {
      // Add File
      if (getSliderHeroPath() != null) {
        String name = "style" + File.separator + "slider_hero.png";
        ZipUtils.addEntry(zipOut, getSliderHeroPath(), name);
        copy.setSliderHeroPath(name);
      }
    } else if ("03".equals(style)) {
      // Add Eclair Background File
      if (getSliderEclairBgPath() != null) {
        String name = "style" + File.separator + "slider_eclair_bg.png";
        ZipUtils.addEntry(zipOut, getSliderEclairBgPath(), name);
        copy.setSliderEclairBgPath(name);
      }
      // Add Eclair File
      if (getSliderEclairUnlockPath() != null) {
        String name = "style" + File.separator + "slider_eclair_unlock.png";
        ZipUtils.addEntry(zipOut, getSliderEclairUnlockPath(), name);
        copy.setSliderEclairUnlockPath(name);
      }
      if (getSliderEclairSoundOnPath() != null) {
        String name = "style" + File.separator + "slider_eclair_sound_on.png";
        ZipUtils.addEntry(zipOut, getSliderEclairSoundOnPath(), name);
        copy.setSliderEclairSoundOnPath(name);
      }
      if (getSliderEclairSoundOffPath() != null) {
        String name = "style" + File.separator + "slider_eclair_sound_off.png";
        ZipUtils.addEntry(zipOut, getSliderEclairSoundOffPath(), name);
        copy.setSliderEclairSoundOffPath(name);
      }
      if (getSliderEclairDimplePath() != null) {
        String name = "style" + File.separator + "slider_eclair_dimple.png";
        ZipUtils.addEntry(zipOut, getSliderEclairDimplePath(), name);
        copy.setSliderEclairDimplePath(name);
      }
    } else if ("04".equals(style)) {
      // Add Froyo Background Files
      if (getSliderFlanUnlockBgPath() != null) {
        String name = "style" + File.separator + "slider_froyo_unlock_bg.png";
        ZipUtils.addEntry(zipOut, getSliderFlanUnlockBgPath(), name);
        copy.setSliderFlanUnlockBgPath(name);
      }
      if (getSliderFlanUnlockLightBgPath() != null) {
        String name = "style" + File.separator + "slider_froyo_unlock_light_bg.png";
        ZipUtils.addEntry(zipOut, getSliderFlanUnlockLightBgPath(), name);
        copy.setSliderFlanUnlockLightBgPath(name);
      }
      if (getSliderFlanSoundBgPath() != null) {
        String name = "style" + File.separator + "slider_froyo_sound_bg.png";
        ZipUtils.addEntry(zipOut, getSliderFlanSoundBgPath(), name);
        copy.setSliderFlanSoundBgPath(name);
      }
      if (getSliderFlanSoundLightBgPath() != null) {
        String name = "style" + File.separator + "slider_froyo_sound_light_bg.png";
        ZipUtils.addEntry(zipOut, getSliderFlanSoundLightBgPath(), name);
        copy.setSliderFlanSoundLightBgPath(name);
      }

      // Add Froyo Files
      if (getSliderFlanUnlockPath() != null) {
        String name = "style" + File.separator + "slider_froyo_unlock.png";
        ZipUtils.addEntry(zipOut, getSliderFlanUnlockPath(), name);
        copy.setSliderFlanUnlockPath(name);
      }
      if (getSliderFlanSoundOnPath() != null) {
        String name = "style" + File.separator + "slider_froyo_sound_on.png";
        ZipUtils.addEntry(zipOut, getSliderFlanSoundOnPath(), name);
        copy.setSliderFlanSoundOnPath(name);
      }
      if (getSliderFlanSoundOffPath() != null) {
        String name = "style" + File.separator + "slider_froyo_sound_off.png";
        ZipUtils.addEntry(zipOut, getSliderFlanSoundOffPath(), name);
        copy.setSliderFlanSoundOffPath(name);
      }
    } else if ("05".equals(style)) {
      // Add File
      if (!TextUtils.isEmpty(getSliderX10ArrowPath())) {
        String name = "style" + File.separator + "x10_arrow.png";
        ZipUtils.addEntry(zipOut, getSliderX10ArrowPath(), name);
        copy.setSliderX10ArrowPath(name);
      }
    } else if ("06".equals(style)) {
      // Add File
      if (!TextUtils.isEmpty(getSliderGalaxyPath())) {
        String name = "style" + File.separator + "slider_galaxy.png";
        ZipUtils.addEntry(zipOut, getSliderGalaxyPath(), name);
        copy.setSliderGalaxyPath(name);
      }
    } else if ("07".equals(style)) {
      // Add File
      if (!TextUtils.isEmpty(getSliderHoneycombLockPath())) {
        String name = "style" + File.separator + "honeycomb_default.png";
        ZipUtils.addEntry(zipOut, getSliderHoneycombLockPath(), name);
        copy.setSliderHoneycombLockPath(name);
      }
    } else if ("08".equals(style)) {
      if (!TextUtils.isEmpty(getSliderIceCreamLockPath())) {
        String name = "style" + File.separator + "icecream_handle_locker.png";
        ZipUtils.addEntry(zipOut, getSliderIceCreamLockPath(), name);
        copy.setSliderIceCreamLockPath(name);
      }
    }
  }

  // ---------------------------------------- Private Static Methods
  private static long resizeSliderTop(String style, double targetBgTop, int targetWidth, int targetHeight) {
    // Adds a style-specific offset, scaled by width/480, to targetBgTop. Styles "05" to "08" and
    // unknown codes get 0.
    long sliderTop;
    if ("01".equals(style)) {
      // iPhone Slider Top
      double bgTop = 37.5;
      // Example: width 720 gives 37.5 * 720 / 480 = 56.25, which is added to targetBgTop and
      // rounded.
      bgTop = targetWidth * bgTop / 480.0;
      sliderTop = (long) MathUtils.round(targetBgTop + bgTop);
    } else if ("02".equals(style)) {
      // Hero Slider Top
      double bgTop = 134;
      double sliderTopExt = 89;
      bgTop = targetWidth * bgTop / 480.0;
      // Hero instead scales targetBgTop + 89 by height/480 and subtracts the width-scaled 134,
      // truncating rather than rounding. Width 480, height 800 and targetBgTop 0 give 89 * 800 /
      // 480 - 134 ≈ 14.33, so 14.
      sliderTop = (long) ((targetBgTop + sliderTopExt) * targetHeight / 480.0 - bgTop);
    } else if ("03".equals(style)) {
      // Eclair Slider Top
      double bgTop = 60;
      bgTop = targetWidth * bgTop / 480.0;
      sliderTop = (long) MathUtils.round(targetBgTop + bgTop);
    } else if ("04".equals(style)) {
      // Froyo Slider Top
      double bgTop = 21;
      bgTop = targetWidth * bgTop / 480.0;
      // Froyo: on a 720-wide screen the offset is 21 * 720 / 480 = 31.5, which is added to the
      // background top before rounding.
      sliderTop = (long) MathUtils.round(targetBgTop + bgTop);
    } else if ("05".equals(style)) {
      // X10
      sliderTop = 0L;
    } else if ("06".equals(style)) {
      // Galaxy
      sliderTop = 0L;
    } else if ("07".equals(style)) {
      // Honeycomb
      sliderTop = 0L;
    } else if ("08".equals(style)) {
      // Ice Cream Sandwich
      sliderTop = 0L;
    } else {
      sliderTop = 0L;
    }

    return sliderTop;
  }

  // ---------------------------------------- Constructor
  public ExtThemeVO() {
  }

  /**
   * Used by packageFile to make the copy that receives the in-archive entry names.
   */
  public ExtThemeVO(ThemeVO themeVO) {
    super(themeVO);
  }

  /**
   * Rebuilds the theme from a Parcel through ThemeVO's Parcel constructor; CREATOR calls this.
   */
  public ExtThemeVO(Parcel in) {
    super(in);
  }

  // ---------------------------------------- Constants
  private static final double FROYO_SLIDER_BG_HEIGHT = 138;
  private static final double FROYO_SLIDER_HEIGHT = 96;

  // ---------------------------------------- CREATOR
  public static final Parcelable.Creator<ExtThemeVO> CREATOR = new Parcelable.Creator<ExtThemeVO>() {
    @Override
    public ExtThemeVO createFromParcel(Parcel in) {
      // Creating an ExtThemeVO here, not a plain ThemeVO, means unparcelled themes still have the
      // packaging methods.
      return new ExtThemeVO(in);
    }

    @Override
    public ExtThemeVO[] newArray(int size) {
      return new ExtThemeVO[size];
    }
  };
}
