/*
 * Holds app-wide settings as mutable static fields with their defaults, which other code reads and
 * writes directly. Its one piece of logic, getPermutationTable, checks the stored table for
 * repeated values. When it finds one, it swaps in a fixed default order, and it then returns the
 * current field.
 */
package com.example.simplecalculate.data;

import java.util.HashSet;

public abstract class CodeConfig {
   /**
    * Starts as 31 zeros, so the first getPermutationTable call sees 0 twice and replaces it with
    * the 32-entry default.
    */
   public static int[] permutationTable = new int[31];
   public static int convertSpeedIndexL = 7;
   public static int convertSpeedIndexR;
   public static int lengthLeftIndex = 6;
   public static int lengthRightIndex = 5;
   public static int convertTempIndexL;
   public static int convertTempIndexR = 2;
   public static int convertMemoryIndexL = 3;
   public static int convertMemoryIndexR;
   public static int powerLeftIndex = 1;
   public static int powerRightIndex;
   public static int leftUnitIndex = 3;
   public static int rightUnitIndex = 11;
   public static int moneyLeftIndex = 1;
   public static int moneyRightIndex;
   public static int pager8LeftIndex = 3;
   public static int pager8RightIndex = 4;
   public static int indexLeft;
   public static int indexRight = 1;
   public static int heatLeftIndex = 3;
   public static int heatRightIndex = 1;
   public static int angleUnitLeft;
   public static int angleUnitRight = 2;
   public static int resistanceUnitLeft = 1;
   public static int resistanceUnitRight = 3;
   public static int pressureLeftIndex;
   public static int pressureRightIndex = 2;
   public static int densityLeftIndex;
   public static int densityRightIndex = 5;
   public static int loanTypeIndex = 1;
   public static int loanTermIndex;
   public static boolean longShortcutEnable = true;
   public static int pager = 1;
   public static boolean guideEnable4 = true;
   public static int themeMode = 2;
   public static boolean x64;
   public static int scale = 11;
   public static boolean deg = true;
   public static int themeType = 9;
   /** The privacy statement is still to be agreed to. */
   public static boolean needPrivacyConsent = true;
   public static int customColor = 2719737;
   public static boolean voice;
   public static boolean vibrator;
   public static boolean pTag;
   public static boolean fillThemeEnable;
   public static boolean waveThemeEnable;
   public static boolean enableTag = true;
   public static boolean statistic = true;
   public static boolean moreStatistic = true;
   public static boolean forceUpdateEnable;
   public static boolean historyShortcutEnable = true;
   public static boolean memoryFunEnable;
   public static boolean wallpaperEnable = true;
   public static boolean moreFunLinearMode;
   public static int languageType;
   public static boolean intervalEnable;
   public static int startupCount;
   public static boolean inverseEnable;
   public static boolean fractionDialogEnable = true;
   public static boolean restoreHistory;
   public static int wallpaperIndex;
   public static boolean firstStart = true;
   public static int historyIndex;
   public static boolean bitwiseMode;
   public static boolean autoUpdate = true;
   public static boolean checkUpdate;
   public static int themeTextColor;
   public static int fontSizeStandard = 29;
   public static int areaLeftIndex = 6;
   public static int areaRightIndex = 3;
   public static int fractionMode = 1;
   public static boolean showUpdateDialog = true;
   public static boolean manualCheck;
   public static boolean fractionSwitched;
   public static boolean keyEchoEnabled;
   public static boolean touchToneEnabled;
   public static boolean optionChecked;

   // Falls back to the default order when the stored table holds a duplicate entry.
   public static int[] getPermutationTable() {
      int[] table = permutationTable;
      // Records the values already seen; the first repeat ends the scan, so only a table whose
      // entries are all distinct is kept.
      HashSet seen = new HashSet();
      int[] values = table;
      int length = table.length;

      // An empty table never enters the loop and is returned unchanged.
      for(int index = 0; index < length; ++index) {
         int value = values[index];
         if (seen.contains(value)) {
            // Default order: 0 to 23 in place, then 28 to 31, then 24 to 27, so the last two
            // groups of four trade places; this array has 32 entries, one more than the initial
            // one.
            permutationTable = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 28, 29, 30, 31, 24, 25, 26, 27};
            break;
         }

         seen.add(value);
      }

      // Returns the shared static array itself, so a caller that writes into it changes the table
      // for everyone, and a later call checks whatever was written.
      return permutationTable;
   }

   /**
    * Reports the deg flag, which defaults to true.
    */
   public static boolean isEnabled() {
      return deg;
   }
}
