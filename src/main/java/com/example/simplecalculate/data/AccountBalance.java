/*
 * AccountQuery fills these for kinds 2 to 5 from the strDate and sumMoney columns.
 */
package com.example.simplecalculate.data;

/** A summed row of the account book: its group key (date, month, year or category id) and amount in cents. */
public class AccountBalance {
    public String categoryId;
    public long amount;
}
