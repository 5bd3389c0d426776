package com.example.simplecalculate.data;

import java.util.HashSet;

public abstract class CodeConfig {
   /**
    * Starts as 31 zeros, which always counts as duplicated, so the first getPermutationTable call
    * replaces it.
    */
   public static int[] permutationTable = new int[31];
   public static int optionOne = 7;
   public static int optionTwo;
   public static int optionThree = 6;
   public static int optionFour = 5;
   public static int optionFive;
   public static int optionSix = 2;
   public static int optionSeven = 3;
   public static int optionEight;
   public static int optionNine = 1;
   public static int optionTen;
   public static int optionEleven = 3;
   public static int optionTwelve = 11;
   public static int optionThirteen = 1;
   public static int optionFourteen;
   public static int optionFifteen = 3;
   public static int optionSixteen = 4;
   public static int optionSeventeen;
   public static int optionEighteen = 1;
   public static int optionNineteen = 3;
   public static int optionTwenty = 1;
   public static int optionTwentyOne;
   public static int optionTwentyTwo = 2;
   public static int optionTwentyThree = 1;
   public static int optionTwentyFour = 3;
   public static int optionTwentyFive;
   public static int optionTwentySix = 2;
   public static int optionTwentySeven;
   public static int optionTwentyEight = 5;
   public static int optionTwentyNine = 1;
   public static int optionThirty;
   public static boolean toggleOne = true;
   public static int optionThirtyOne = 1;
   public static boolean toggleTwo = true;
   public static int optionThirtyTwo = 2;
   public static boolean toggleThree;
   public static int optionThirtyThree = 11;
   public static boolean enabled = true;
   /** The privacy statement is still to be agreed to. */
   public static boolean needPrivacyConsent = true;
   public static int optionThirtyFour = 9;
   public static boolean toggleFour = true;
   public static int optionThirtyFive = 2719737;
   public static boolean toggleFive;
   public static boolean toggleSix;
   public static boolean toggleSeven;
   public static boolean toggleEight;
   public static boolean toggleNine;
   public static boolean toggleTen = true;
   public static boolean toggleEleven = true;
   public static boolean toggleTwelve = true;
   public static boolean toggleThirteen;
   public static boolean toggleFourteen = true;
   public static boolean toggleFifteen;
   public static boolean toggleSixteen = true;
   public static boolean toggleSeventeen;
   public static int optionThirtySix;
   public static boolean toggleEighteen;
   public static int optionThirtySeven;
   public static boolean toggleNineteen;
   public static boolean toggleTwenty = true;
   public static boolean toggleTwentyOne;
   public static int optionThirtyEight;
   public static boolean toggleTwentyTwo = true;
   public static int optionThirtyNine;
   public static boolean toggleTwentyThree;
   public static boolean toggleTwentyFour = true;
   public static boolean toggleTwentyFive;
   public static int optionForty;
   public static int optionFortyOne = 29;
   public static int optionFortyTwo = 6;
   public static int optionFortyThree = 3;

   // Falls back to the default order when the stored table holds a duplicate entry.
   public static int[] getPermutationTable() {
      // An empty table, or one with all distinct values, is returned unchanged even if it doesn't
      // cover every index.
      int[] table = permutationTable;
      // Values are boxed into the set, and the first repeat ends the scan.
      HashSet seen = new HashSet();
      int[] values = table;
      int length = table.length;

      for(int index = 0; index < length; ++index) {
         int value = values[index];
         if (seen.contains(value)) {
            // The fallback has 32 entries, one more than the initial array, with 24–27 and 28–31
            // swapped. All its values are distinct, so later calls keep it.
            permutationTable = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 28, 29, 30, 31, 24, 25, 26, 27};
            break;
         }

         seen.add(value);
      }

      return permutationTable;
   }

   /**
    * Returns the public static flag, which starts true and can be reassigned by any code.
    */
   public static boolean isEnabled() {
      return enabled;
   }
}
