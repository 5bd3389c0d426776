/*
 * Holds a password with a flag, a failure time, a success time and an attempt counter, which all
 * start at false or zero; toString prints the counter under the label numbers.
 */
package com.example.simplecalculate.data;

public final class PasswordRecord {
   public final String password;
   public boolean tag;
   public long failTime;
   public long successTime;
   public int attemptCount;

   public PasswordRecord(String password) {
      this.password = password;
      this.tag = false;
      this.failTime = 0L;
      this.successTime = 0L;
      this.attemptCount = 0;
   }

   @Override
   public final String toString() {
      return "Password{pwd='" + this.password + "', tag=" + this.tag + ", failTime=" + this.failTime + ", successTime=" + this.successTime + ", numbers=" + this.attemptCount + "}";
   }
}
